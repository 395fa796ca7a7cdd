/*
 * Shows a text-to-speech toolbar with play, pause, stop and settings buttons as a child view of a
 * parent, centred near the bottom of the screen. createControlPanel inflates the toolbar once and
 * wires its buttons to onClick, which forwards to the parent cast as WebViewEx. show_ with a point
 * attaches and positions the toolbar, and updateLocation repositions it after configuration
 * changes. hide_ detaches it and notifies the dismiss listener, and update switches between the
 * play and pause buttons from a Boolean flag.
 */
package com.drarorel.android.component.webview;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.component.MyPopupWindow;
import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.component.R;

/**
 * 朗读文字。
 */
public class TextToSpeechPopup extends PopupPanel implements View.OnClickListener {
    /* constants & enumerates */
    public static final String ID = "TextToSpeechPopup";

    /* members */
    ViewGroup mParent;
    private View mView;

    private String TAG = getClass().getSimpleName();

    /* constructor */
    TextToSpeechPopup() {
    }

    @Override
    public void updateLocation(Configuration newConfig) {
        super.updateLocation(newConfig);

        // Re-centres the bar for the new display size, keeping it a fixed margin above the bottom
        // edge.
        if (isShowing()) {
            mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int w = mView.getMeasuredWidth();
            int h = mView.getMeasuredHeight();

            DisplayMetrics metrics = new DisplayMetrics();
            myActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            ((MyPopupWindow) mView).show((metrics.widthPixels - w) / 2, metrics.heightPixels - h - myActivity.getResources().getDimensionPixelSize(R.dimen.tts_playbar_bottom_margin));
        }
    }

    /**
     * Does nothing while the bar is already visible.
     */
    @Override
    public void show_(ViewGroup parent, int x, int y, Object... arguments) {
        if (isShowing())
            return;

        // refresh
        if (myActivity != null)
            createControlPanel(myActivity, myRoot);
        if (mView != null) {
            // mParent is remembered for hide_ and for the button actions.
            mParent = parent;
            // Removing first keeps the view from being added twice to this parent and places it
            // last among the children.
            parent.removeView(mView);
            parent.addView(mView);

            // Measures the bar before layout so its size can be used for placement.
            mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int w = mView.getMeasuredWidth();
            int h = mView.getMeasuredHeight();

            DisplayMetrics metrics = new DisplayMetrics();
            // Placement example: on a 1080x1920 display, a 600x150 bar with a 48px margin goes to
            // (240, 1722).
            myActivity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            ((MyPopupWindow) mView).show((metrics.widthPixels - w) / 2, metrics.heightPixels - h - myActivity.getResources().getDimensionPixelSize(R.dimen.tts_playbar_bottom_margin));
        }
    }

    /**
     * The rectangle overload shows nothing.
     */
    @Override
    public void show_(ViewGroup parent, Rect rect, Object... arguments) {

    }

    @Override
    public boolean isShowing() {
        // The view's visibility, not whether it is attached, decides whether the bar counts as
        // shown.
        return mView != null && mView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void hide_() {
        // Hides through MyPopupWindow, detaches from the remembered parent and then notifies the
        // inherited dismiss listener; nothing happens before the view exists.
        if (mView != null) {
            ((MyPopupWindow) mView).hide();
            if (mParent != null)
                mParent.removeView(mView);

            if (mDismissListener != null)
                mDismissListener.onDismiss();
        }
    }

    @Override
    public synchronized void createControlPanel(Activity activity, ViewGroup parent) {
        if (mView == null) {
            // The layout root is cast to MyPopupWindow in other methods, so it must be one; it is
            // inflated without a parent and attached later by show_.
            mView = activity.getLayoutInflater().inflate(R.layout.component_tts_toolbar, null);

            setupButton(R.id.play, "");
            setupButton(R.id.pause, "");
            setupButton(R.id.stop, "");
            setupButton(R.id.settings, "");
        }
    }

    /**
     * 判断触点是否有效（在界面上显示）
     */
    @Override
    public boolean hitTest(int x, int y) {
        // x and y are compared in window coordinates to match getLocationInWindow; a hidden bar
        // never claims a touch.
        if (!isShowing())
            return false;

        if (mView != null) {
            int[] loc = new int[2];
            mView.getLocationInWindow(loc);

            Rect rect = new Rect(loc[0], loc[1], loc[0] + mView.getWidth(), loc[1] + mView.getHeight());
            Log.d(TAG, rect.toShortString());
            if (rect.contains(x, y))
                return true;
        }

        return false;
    }

    private void setupButton(int resid, String text) {
        View button = mView.findViewById(resid);
        button.setOnClickListener(this);
    }

    @Override
    public synchronized void update(Object... arguments) {
        if (mView == null)
            return;

        // A Boolean first argument of true shows pause and hides play, false does the reverse; any
        // other argument leaves the buttons unchanged.
        if (arguments.length > 0 && arguments[0] instanceof Boolean) {
            if ((Boolean) arguments[0]) {
                mView.findViewById(R.id.play).setVisibility(View.GONE);
                mView.findViewById(R.id.pause).setVisibility(View.VISIBLE);
            } else {
                mView.findViewById(R.id.play).setVisibility(View.VISIBLE);
                mView.findViewById(R.id.pause).setVisibility(View.GONE);
            }
        }
    }

    // callbacks
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Play and pause both toggle playback; stop passes true to stopTTS.
        if (id == R.id.play || id == R.id.pause) {
            ((WebViewEx) mParent).toggleTTS();
        } else if (id == R.id.stop) {
            ((WebViewEx) mParent).stopTTS(true);
        } else if (id == R.id.settings) {
            ((WebViewEx) mParent).showSettings();
        }
    }

    @Override
    public String getId() {
        return ID;
    }
}
