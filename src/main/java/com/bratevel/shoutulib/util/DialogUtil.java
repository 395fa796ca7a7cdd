/*
 * Builds and shows the library's custom pop-up dialogs: a one-button tip, a two-button alert whose
 * buttons appear only when given text, login and bind-card prompts, a single-button prompt, and a
 * spinning loading dialog that the caller shows. Each dialog inflates its layout, fills the text
 * views and wires click handlers, then creates the Dialog with a library style and sizes its
 * window to wrap its content. Button clicks report back through DialogListener, or through a plain
 * click listener for the tip dialog. Only the tip and alert dialogs are kept in static fields,
 * which their own click handlers read to dismiss them.
 */
package com.bratevel.shoutulib.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;

public class DialogUtil {
    /**
     * Holds the dialog from the latest showAlterDialog call; its button handlers read this field
     * when clicked, so they dismiss whichever alert was shown last.
     */
    private static Dialog dialog;

    /**
     * Holds the dialog from the latest showTipDialog call; its OK handler dismisses whatever this
     * field refers to at click time.
     */
    private static Dialog dialogTip;

    /**
     * Shows a title and content with one OK button; a click closes the dialog first and then calls
     * onClick, which may be null.
     */
    public static void showTipDialog(final Activity context, String title, String content, final View.OnClickListener onClick) {
        View inflate = View.inflate(context, R.layout.dialog_tip, null);
        TextView tvTitleDialogTip = (TextView) inflate.findViewById(R.id.tv_title_dialog_tip);
        TextView tvContentDialogTip = (TextView) inflate.findViewById(R.id.tv_content_dialog_tip);
        TextView tvOkDialogTip = (TextView) inflate.findViewById(R.id.tv_ok_dialog_tip);
        tvTitleDialogTip.setText(title);
        tvContentDialogTip.setText(content);
        tvOkDialogTip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTip.dismiss();
                if (onClick != null) {
                    onClick.onClick(v);
                }
            }
        });
        // The handler above reads dialogTip only when clicked, so assigning it here, after wiring,
        // is early enough because no click can come before show().
        dialogTip = new Dialog(context, R.style.style_customdialog);
        dialogTip.setContentView(inflate);
        // Touching outside dismisses the dialog without calling onClick.
        dialogTip.setCanceledOnTouchOutside(true);
        dialogTip.show();
        // The window attributes are changed after show(), wrapping both width and height; gravity
        // is left to the style.
        WindowManager.LayoutParams attributes = dialogTip.getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialogTip.getWindow().setAttributes(attributes);
    }

    /**
     * Each button is shown only when its text is non-null and non-empty; for example, cancleText
     * "" with okCLickText "OK" hides the left button and shows only the right one. The listener is
     * called without a null check, so it must be non-null whenever a button is visible.
     */
    public static void showAlterDialog(Context mInstance, String text, String cancleText, String okCLickText,
                                       final DialogListener listener) {
        View inflate1 = View.inflate(mInstance, R.layout.dialog, null);
        TextView tvText = inflate1.findViewById(R.id.content);
        TextView tvCancle = inflate1.findViewById(R.id.clear);
        TextView tvOk = inflate1.findViewById(R.id.cancle);
        tvText.setText(text);
        if (cancleText != null && !cancleText.equals("")) {
            tvCancle.setText(cancleText);
            tvCancle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Here the listener runs before dismiss, the reverse of the order used by the
                    // login prompts.
                    listener.leftClick(view);
                    dialog.dismiss();
                }
            });
        } else {
            tvCancle.setVisibility(View.GONE);
        }

        if (okCLickText != null && !okCLickText.equals("")) {
            tvOk.setText(okCLickText);
            tvOk.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.rightClick(v);
                    dialog.dismiss();
                }
            });
        } else {
            tvOk.setVisibility(View.GONE);
        }

        // The dialog is created after the handlers are set up, but the handlers reach it through
        // the static field only at click time.
        dialog = new Dialog(mInstance, R.style.style_customdialog);
        dialog.setContentView(inflate1);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Unlike the tip dialog, this one is centred explicitly.
        attributes.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(attributes);
    }

    /**
     * Delegates to the five-argument showLoginTip with fixed tip, cancel and bind texts.
     */
    public static void showBindCardTip(Context context, DialogListener dialogListener) {
        showLoginTip(context, "您需要绑定读者卡后才有权限", "取消",
                "立即绑定", dialogListener);
    }

    /**
     * Delegates to the five-argument showLoginTip with fixed tip, cancel and login texts.
     */
    public static void showLoginTip(Context context, DialogListener dialogListener) {

        showLoginTip(context, "登录后可享资源阅读、借阅等所有权限，快来体验吧！", "取消",
                "立即登录", dialogListener);
    }

    /**
     * Creates a fresh dialog on each call and keeps no reference to it, so only its own buttons
     * can close it; outside touches are ignored. Each button dismisses first and then calls the
     * matching listener method if the listener is non-null.
     */
    public static void showLoginTip(Context context, String tip, String leftText, String rightText, DialogListener dialogListener) {

        Dialog loginDialog = new Dialog(context, R.style.style_common_dialog);
        View inflate = View.inflate(context, R.layout.dialog_login_tip, null);
        loginDialog.setContentView(inflate);
        TextView tvTipEditDialog = (TextView) inflate.findViewById(R.id.tv_tip_edit_dialog);
        TextView tvCancelEditDialog = (TextView) inflate.findViewById(R.id.tv_cancel_edit_dialog);
        TextView tvOkEditDialog = (TextView) inflate.findViewById(R.id.tv_ok_edit_dialog);
        tvTipEditDialog.setText(tip);
        tvCancelEditDialog.setText(leftText);
        tvOkEditDialog.setText(rightText);
        tvCancelEditDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.leftClick(v);
                }
            }
        });
        tvOkEditDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.rightClick(v);
                }
            }
        });
        // The window is sized and centred before show(), unlike the tip and alert dialogs, which
        // adjust it afterwards.
        Window window = loginDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
    }

    /**
     * Same as the five-argument version, but fills a caller-supplied dialog, so the caller picks
     * its style. Calling it again on the same dialog replaces the content view with a fresh
     * inflation.
     */
    public static void showLoginTip(Context context, String tip, String leftText, String rightText, DialogListener dialogListener, Dialog loginDialog) {
        View inflate = View.inflate(context, R.layout.dialog_login_tip, null);
        loginDialog.setContentView(inflate);
        TextView tvTipEditDialog = (TextView) inflate.findViewById(R.id.tv_tip_edit_dialog);
        TextView tvCancelEditDialog = (TextView) inflate.findViewById(R.id.tv_cancel_edit_dialog);
        TextView tvOkEditDialog = (TextView) inflate.findViewById(R.id.tv_ok_edit_dialog);
        tvTipEditDialog.setText(tip);
        tvCancelEditDialog.setText(leftText);
        tvOkEditDialog.setText(rightText);
        tvCancelEditDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.leftClick(v);
                }
            }
        });
        tvOkEditDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.rightClick(v);
                }
            }
        });
        Window window = loginDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
    }

    /**
     * Single-button variant: only a right button exists, so only rightClick is ever called.
     */
    public static void showLoginTip2(Context context, String tip, String rightText, DialogListener dialogListener) {
        Dialog loginDialog = new Dialog(context, R.style.style_common_dialog);
        View inflate = View.inflate(context, R.layout.dialog_login_tip2, null);
        loginDialog.setContentView(inflate);
        TextView tvTipEditDialog = (TextView) inflate.findViewById(R.id.tv_tip_edit_dialog);
        TextView tvOkEditDialog = (TextView) inflate.findViewById(R.id.tv_ok_edit_dialog);
        tvTipEditDialog.setText(tip);
        tvOkEditDialog.setText(rightText);
        tvOkEditDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
                if (dialogListener != null) {
                    dialogListener.rightClick(v);
                }
            }
        });
        Window window = loginDialog.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.show();
    }

    /**
     * Callback for two-button dialogs: leftClick for the left (cancel) button and rightClick for
     * the right (confirm) button.
     */
    public interface DialogListener {
        void leftClick(View v);

        void rightClick(View v);
    }

    /**
     * 得到自定义的progressDialog
     */

    public static Dialog createLoadingDialog(Context context, String msg) {

        // Returns the dialog without showing it; the caller must call show() and later dismiss()
        // it.
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(R.layout.loading_dialog,
                null);// 得到加载view
        // Only this inner layout becomes the dialog's content, not the whole inflated root.
        LinearLayout layout = (LinearLayout) v.findViewById(R.id.dialog_view);// 加载布局
        TextView tipTextView = (TextView) v.findViewById(R.id.tipTextView);// 提示文字
        tipTextView.setText(msg);// 设置加载信息
        ImageView img = (ImageView) v.findViewById(R.id.img);
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(context, R.anim.load_animation);
        // The animation starts before the dialog is shown, so the image is already spinning when
        // it appears.
        img.startAnimation(hyperspaceJumpAnimation);
        Dialog loadingDialog = new Dialog(context, R.style.loading_dialog);// 创建自定义样式dialog

        // Content is set with WRAP_CONTENT in both directions, so the dialog takes the size of the
        // message and image.
        loadingDialog.setContentView(layout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));// 设置布局
        return loadingDialog;
    }
}
