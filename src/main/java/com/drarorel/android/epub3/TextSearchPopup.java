/*
 * Shows a search bar with close, next and previous buttons as a view added into the parent layout,
 * not as a separate window. Each button's tag holds the action looked up by name, and onClick runs
 * that action against the current WebViewActivity. show_ builds the view on first use, adds and
 * positions it, and registers the panel with Epub3Entity. hide_ removes the view, notifies the
 * dismiss listener and unregisters the panel.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.drarorel.android.component.MyPopupWindow;

import org.readium.sdk.android.launcher.WebViewActivity;

public class TextSearchPopup extends Epub3Entity.MyPopupPanel implements View.OnClickListener{
    private String TAG = this.getClass().getSimpleName();


    ViewGroup mParent;

    private View mView;
    public static final String ID = "TextSearchPopup";

    TextSearchPopup() {
    }

    @Override
    public void show_(ViewGroup parent, int x, int y, Object... arg) {
        if (myActivity != null) {
            createControlPanel(myActivity, myRoot);
        }
        if (mView == null)
            return;

        mParent = parent;
        mParent.addView(mView);

        mView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int w = mView.getMeasuredWidth();
        int h = mView.getMeasuredHeight();

        // Centres the bar horizontally and places it just above the bottom toolbar. On a 1080 by
        // 1920 display, a 600 by 200 bar with a 150px toolbar goes to 240, 1570.
        DisplayMetrics metrics = new DisplayMetrics();
        Display display = myActivity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        ((MyPopupWindow)mView).show((metrics.widthPixels - w) / 2, metrics.heightPixels - h
                                    - myActivity.getResources().getDimensionPixelSize(R.dimen.bottom_toolbar_height));

        Epub3Entity.Instance().addToolbarPopup(this);
    }

    @Override
    public boolean isShowing() {
        return mView != null && (mView.getVisibility() == View.VISIBLE);
    }

    @Override
    public void hide_() {
        if (mView != null) {
            ((MyPopupWindow)mView).hide();
            if (mParent != null)
                mParent.removeView(mView);

            if (mDismissListener != null)
                mDismissListener.onDismiss();

            Epub3Entity.Instance().removeToolbarPopup(this);
        }
    }

    /**
     * Does not call the base version. It inflates the layout once and ties each button to its
     * named action.
     */
    @Override
    public synchronized void createControlPanel(Activity activity, ViewGroup root) {
        if (mView != null)
            return;

        LayoutInflater inflater = activity.getLayoutInflater();
        mView = inflater.inflate(R.layout.epub3_search_popup, null);

        setupButton(R.id.search_close, "searchClose");
        setupButton(R.id.search_next, "searchNext");
        setupButton(R.id.search_previous, "searchPrevious");
    }

    @Override
    public void show_(ViewGroup parent, Rect r, Object... arg) {

    }

    @Override
    public boolean hitTest(int x, int y) {
        // Works in window coordinates: the view's top-left in its window plus its current size
        // gives the bounds that x and y are checked against.
        if (mView != null) {
            int[] xy = new int[2];
            mView.getLocationInWindow(xy);       //获取左上角的位置

            Rect rect = new Rect(xy[0], xy[1], xy[0]+mView.getWidth(), xy[1]+mView.getHeight());

            Log.d(TAG, rect.toShortString());

            return rect.contains(x, y);
        }
        return false;
    }

    private void setupButton(int id, String action) {
        View v = mView.findViewById(id);
        v.setOnClickListener(this);
        v.setTag(Epub3Entity.Instance().getAction(action));
    }

    @Override
    public synchronized void update(Object... arg) {
        if (myWindow == null)
            return;

    }

    @Override
    public void onClick(View v) {
        final Object obj = v.getTag();
        // Clicks on views whose tag is not a BAction are ignored.
        if (obj == null || !(obj instanceof BAction))
            return;

        ((BAction) obj).checkAndRun(WebViewActivity.getInstance());
    }


    @Override
    public String getId() {
        return ID;
    }




}
