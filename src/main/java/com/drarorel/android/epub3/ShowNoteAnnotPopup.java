/*
 * Shows a note's annotation text and last-modified time in a bulge-shaped popup sized to the
 * screen, and dims the activity behind it. show_ calls createControlPanel, which builds the window
 * the first time only. show_ then fills and measures the content, shows the window, dims the
 * background and registers the panel with Epub3Entity as an open toolbar popup. hide_ undoes each
 * of those steps and can be reached from an outside touch, the window's dismiss callback or the
 * edit button.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drarorel.android.component.GeneralUtil;
import com.drarorel.android.component.popupview.BulgePopupView;

import org.readium.sdk.android.launcher.WebViewActivity;

//放大显示笔记段落批注的弹出板
public class ShowNoteAnnotPopup extends Epub3Entity.MyPopupPanel {
    private String TAG = this.getClass().getSimpleName();

    private ViewGroup mParent;
    private BulgePopupView mWindow;
    /**
     * The note most recently passed to show_, which the edit button hands to the note editor.
     */
    private Note mCurNote;

    public static final String ID = "ShowNoteAnnotPopup";
    /**
     * True only while this popup has dimmed the background. hide_ can run directly and then again
     * from the dismiss callback, so this flag makes sure the alpha is restored once.
     */
    private boolean restore_bg_alpha = false;

    ShowNoteAnnotPopup() {
    }

    @Override
    public void updateLocation(Configuration newConfig) {
        super.updateLocation(newConfig);

        Log.d(TAG, "updateLocation");
    }


    private void setupView(View v) {
        ((TextView)v.findViewById(R.id.textView)).setText(mCurNote.getAnnotText());
        ((TextView)v.findViewById(R.id.date)).setText(GeneralUtil.TimeLongToString(mCurNote.getLastModified()));
    }

    /**
     * Does nothing unless the first extra argument is a Note. The width is the shorter screen side
     * minus a margin on each side, so the popup fits in either orientation.
     */
    @Override
    public void show_(ViewGroup parent, Rect r, Object... arg) {
        if (arg.length <1)
            return;
        if (!(arg[0] instanceof Note))
            return;

        mCurNote = (Note) arg[0];

        if (myActivity != null) {
            createControlPanel(myActivity, myRoot);
        }
        if (mWindow == null)
            return;

        mParent = parent;

        View v = mWindow.getContentView();
        setupView(v);
        int width = Math.min(windowSize.x, windowSize.y) - 2 * myActivity.getResources().getDimensionPixelSize(R.dimen.show_note_annot_popup_margin);
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        int heigth = v.getMeasuredHeight();
        // bottom becomes the larger space on either side of the anchor's centre. With a 1000px
        // parent, a centre at 300 gives 700, and a centre at 800 stays 800.
        int bottom = r.centerY();
        if (bottom <= parent.getHeight() / 2)
            bottom = parent.getHeight() - bottom;

        if (heigth > bottom) {    //内容过高时，限制为较大一侧的剩余空间
            v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(bottom, View.MeasureSpec.EXACTLY));
            heigth = v.getMeasuredHeight();
        }

        mWindow.setWidth(width);
        mWindow.setHeight(heigth);

        mWindow.showAtLocation(parent, r);

        // The flag set next tells hide_ to reverse this 1.0 to 0.6 dimming.
        bgAlpha(myActivity, 1.0f, 0.6f);
        restore_bg_alpha = true;

        Epub3Entity.Instance().addToolbarPopup(this);
    }

    @Override
    public boolean isShowing() {
        if (mWindow != null)
            return mWindow.isShowing();

        return false;
    }

    @Override
    public void hide_() {
        if (mWindow != null) {
            if (mWindow.isShowing()) {
                mWindow.dismiss();
            }

            if (restore_bg_alpha) {
                bgAlpha(myActivity, 0.6f, 1.0f);
                restore_bg_alpha = false;
            }

            Epub3Entity.Instance().removeToolbarPopup(this);
        }
    }


    /**
     * The base version is always called first, but the window is built only once and later calls
     * return early. measure(0, 0) takes the layout's natural size as the window's initial size;
     * show_ later replaces it with its own measured width and height.
     */
    @Override
    public synchronized void createControlPanel(Activity activity, ViewGroup root) {
        super.createControlPanel(activity, root);
        if (mWindow != null)
            return;

        LayoutInflater inflater = activity.getLayoutInflater();
        View container = inflater.inflate(R.layout.epub3_show_annotation, null);
        container.measure(0, 0);

        mWindow = new BulgePopupView(activity, container, container.getMeasuredWidth(), container.getMeasuredHeight());
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mWindow.setTouchable(true);
        mWindow.setFocusable(true);
        mWindow.setOutsideTouchable(true);
        mWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch outside the popup closes it and is consumed; any other touch goes on to
                // the window.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    hide_();
                    return true;
                }
                return false;
            }
        });

        container.findViewById(R.id.edit).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Clearing the flag first makes hide_ leave the background dimmed as the note
                // editor opens.
                restore_bg_alpha = false;
                hide_();
                WebViewActivity.getInstance().editNoteAnnotText(mCurNote, null, false, true, false);
            }
        });

        mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                hide_();
            }
        });

    }

    @Override
    public synchronized void update(Object... arg) {
        if (myWindow == null)
            return;

    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    public boolean hitTest(int x, int y) {
        return false;
    }

}
