/*
 * Shows a modal welcome dialog sized to 80% of the screen, with a fixed text whose three headings
 * are drawn bold. The dialog has two exits: the close icon sets shouldFinishActivity before
 * dismissing, so onDismiss also finishes the host activity, while the confirm button only
 * dismisses it.
 */
package com.bratevel.shoutulib.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.bratevel.shoutulib.R;

public class WelcomeDialogFragment extends DialogFragment {

    /**
     * Only the close icon sets this flag, and onDismiss reads it. It stays false when the dialog
     * ends through confirm or through a back press.
     */
    private boolean shouldFinishActivity = false;

    @Nullable
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Outside touches are ignored, but the dialog stays cancelable, so a back press still
        // dismisses it without finishing the activity.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_welcome, container, false);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        Button btnConfirm = view.findViewById(R.id.btn_confirm);

        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before dismiss(), because dismissing runs onDismiss, which
                // checks it.
                shouldFinishActivity = true;
                dismiss();
            }
        });

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView tvContent = view.findViewById(R.id.tv_content);
        String content = "1.\u200c权限说明\u200c\n" +
                "当前注册成功获得临时访客权限，自激活之日起有效期5天。\n" +
                "访客权限仅可浏览和使用部分内容，为获取完整阅读权限及高级功能服务，请升级为正式用户。\n\n" +
                "2.\u200c权限续期\u200c\n" +
                "临时访客权限到期后，可重新提交申请获取新的访客权限。\n\n" +
                "3.升级为正式用户\n" +
                "访客权限有效期内绑定以下任意卡后自动升级：\u200c\n" +
                "✓首都图书馆实体读者卡\n" +
                "✓首都图书馆虚拟读者卡（电子卡）\n" +
                "✓京津冀地区社保卡（需开通图书馆服务功能）\n" +
                "升级为正式用户后，原有访客权限立即失效。";
        SpannableString spannableString = new SpannableString(content);
        setBoldSpan(spannableString, "1.\u200c权限说明\u200c");
        setBoldSpan(spannableString, "2.\u200c权限续期\u200c");
        setBoldSpan(spannableString, "3.升级为正式用户");
        tvContent.setText(spannableString);

        return view;
    }

    private void setBoldSpan(SpannableString spannableString, String targetText) {
        // Only the first occurrence is bolded, and text that is not found leaves the string
        // unchanged.
        int start = spannableString.toString().indexOf(targetText);
        if (start >= 0) {
            int end = start + targetText.length();
            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
            spannableString.setSpan(boldSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                WindowManager.LayoutParams params = window.getAttributes();
                // The size is taken from the current display each time the dialog starts. For
                // example, a 1080×2340 screen gives a window of 864×1872.
                params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
                params.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.8);
                params.gravity = Gravity.CENTER;
                window.setAttributes(params);
                // A transparent window background lets the inflated layout's own shape and colour
                // show at the edges.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // getActivity() can be null once the fragment is detached, so the activity is finished
        // only when it is still present.
        if (shouldFinishActivity && getActivity() != null) {
            getActivity().finish();
        }
    }

    public static void show(FragmentActivity activity) {
        // Each call adds a new instance under the tag "WelcomeDialog".
        new WelcomeDialogFragment().show(activity.getSupportFragmentManager(), "WelcomeDialog");
    }
}
