/*
 * Builds and shows a full-width bottom popup with share buttons, bookmark, search, screenshot and
 * close buttons, and the current file title. It turns button taps into named actions. show_ builds
 * the window once through createControlPanel, shows it at the bottom, dims the activity background
 * and registers the panel as a toolbar popup with Epub3Entity. hide_ reverses those three steps.
 * onClick hides the panel first, then looks up and runs the BAction named by the tapped view's
 * tag. The PopupWindow in mMorePanel is the shared state, and the methods that touch it check it
 * for null first.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.component.listener.ShareListener;

import org.readium.sdk.android.launcher.WebViewActivity;

public class MoreActionPopup extends Epub3Entity.MyPopupPanel implements View.OnClickListener {
    public static final String ID = "MoreActionPopup";
    private String TAG = this.getClass().getSimpleName();
    /**
     * Null until createControlPanel first runs; after that the same window is reused for every
     * show.
     */
    private PopupWindow mMorePanel;

    MoreActionPopup() {
    }

    @Override
    public void updateLocation(Configuration config) {
        super.updateLocation(config);
        if (mMorePanel != null) {
            View v = mMorePanel.getContentView();
            // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the content's
            // natural height. After the super call, the window is resized to windowSize.x wide and
            // to that height.
            v.measure(0, 0);
            mMorePanel.update(0, 0, windowSize.x, v.getMeasuredHeight(), true);
        }
    }

    @Override
    public void show_(ViewGroup container, int x, int y, Object... args) {
        // The window is built only when an activity is attached; otherwise mMorePanel stays null
        // and nothing is shown.
        if (null != myActivity)
            createControlPanel(myActivity, myRoot);
        if (mMorePanel != null) {
            mMorePanel.showAtLocation(container, Gravity.BOTTOM, 0, 0);
            // Fades the background from 1 to 0.6; hide_ applies the opposite fade.
            bgAlpha(myActivity, 1f, 0.6f);
            Epub3Entity.Instance().addToolbarPopup(this);
        }
    }

    @Override
    public boolean isShowing() {
        return mMorePanel != null && mMorePanel.isShowing();
    }

    @Override
    public void hide_() {
        if (mMorePanel != null) {
            // hide_ can be reached twice for one close, once directly and once from the dismiss
            // listener. The isShowing check keeps dismiss from running on a window already closed,
            // while the fade and unregister steps run on each call.
            if (mMorePanel.isShowing())
                mMorePanel.dismiss();
            bgAlpha(myActivity, 0.6f, 1f);
            Epub3Entity.Instance().removeToolbarPopup(this);
        }
    }

    /**
     * Returns true if the package manager knows the package. Only NameNotFoundException is caught
     * as absence; any other exception propagates.
     */
    public static boolean isAppInstalled(Context context, String packagename) {
        PackageManager pm = context.getPackageManager();
        boolean installed = false;
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_SIGNATURES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    @Override
    public synchronized void createControlPanel(final Activity ctx, ViewGroup container) {
        super.createControlPanel(ctx, container);
        // Being synchronized plus this null check means the window is built only once; later calls
        // only run the super setup.
        if (mMorePanel == null) {
            View v = ctx.getLayoutInflater().inflate(R.layout.epub3_more_panel, null);
            v.measure(0, 0);
            PopupWindow window = new PopupWindow(v, windowSize.x, v.getMeasuredHeight());
            window.setAnimationStyle(R.style.ComponentAnimations_PushFromBottom);
            // An empty background drawable lets the window react to outside touches; with
            // setFocusable it also receives the back key.
            window.setBackgroundDrawable(new BitmapDrawable());
            window.setTouchable(true);
            window.setFocusable(true);
            window.setOutsideTouchable(true);
            window.setTouchInterceptor(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent event) {
                    // Touches outside the popup close it through hide_, so the fade and unregister
                    // steps run too.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                        hide_();
                        return true;
                    }
                    return false;
                }
            });
            window.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    hide_();
                }
            });
            // The wechat and moments buttons are shown only when the named package is installed;
            // the other share buttons keep their inflated visibility.
            boolean packageExited = isAppInstalled(ctx, "com.tencent.mm");
            View wechatView = v.findViewById(R.id.wechat);
            setupButton(v, R.id.wechat, "sharefile", ShareListener.SHARE_TO.WECHAT.getValue());
            wechatView.setVisibility(packageExited ? View.VISIBLE : View.GONE);
            View momentsView = v.findViewById(R.id.moments);
            setupButton(v, R.id.moments, "sharefile", ShareListener.SHARE_TO.MOMENTS.getValue());
            momentsView.setVisibility(packageExited ? View.VISIBLE : View.GONE);
            setupButton(v, R.id.weibo, "sharefile", ShareListener.SHARE_TO.WEIBO.getValue());
            setupButton(v, R.id.qq, "sharefile", ShareListener.SHARE_TO.QQ.getValue());
            setupButton(v, R.id.qqspace, "sharefile", ShareListener.SHARE_TO.QQSPACE.getValue());
            setupButton(v, R.id.xueshuquan, "sharefile", ShareListener.SHARE_TO.QQSPACE.getValue());
            // close is wired with no action name. onClick returns right after hiding when the tag
            // is not a String.
            setupButton(v, R.id.close, null);
            setupButton(v, R.id.btn_add_bookmark, "addbookmark");
            setupButton(v, R.id.btn_text_search, "search");
            setupButton(v, R.id.btn_screenshot, "screenshot");
            TextView title = (TextView) v.findViewById(R.id.title);
            title.setText(WebViewActivity.getInstance().getFileTitle());
            // Assigned only after the view is fully wired.
            mMorePanel = window;
        }
    }

    @Override
    public boolean hitTest(int x, int y) {
        if (!isShowing())
            return false;

        return false;
    }

    @Override
    public synchronized void update(Object... args) {
        if (mMorePanel != null) {
            // Refreshes the title when the open file changes; does nothing before the window
            // exists.
            TextView title = (TextView) mMorePanel.getContentView().findViewById(R.id.title);
            title.setText(WebViewActivity.getInstance().getFileTitle());
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The panel closes before the action runs, including for taps that carry no action.
        hide_();

        if (tag == null || !(tag instanceof String))
            return;

        // A second tag, keyed by the view's own id, carries an optional argument such as a share
        // target. Without it the action runs with no argument.
        Object tag2 = v.getTag(v.getId());
        BAction action = Epub3Entity.Instance().getAction((String) tag);
        if (action != null) {
            if (tag2 != null)
                action.checkAndRun(WebViewActivity.getInstance(), tag2);
            else
                action.checkAndRun(WebViewActivity.getInstance());
        }
    }

    @Override
    public String getId() {
        return ID;
    }
}
