/*
 * A WebView that owns a TextSelectionSupport and turns its selection callbacks into UI state. Each
 * selection change stores the selected text, shows the shared text-selection popup at the given
 * rect and sets the selection-mode flag, while ending a selection clears the flag. Dismissing the
 * popup clears the selection unless the touch lands on a selection handle. Every constructor runs
 * the same setup, so the hosting context must be a FragmentActivity.
 */
package com.drarorel.android.epub3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.drarorel.android.component.PopupPanel;
import com.drarorel.android.epub3.webviewmaker.TextSelectionSupport;

import org.readium.sdk.android.launcher.model.ReadiumJSApi;

public class CustomWebView extends WebView {
    private String mText;
    private Context mContext;
    private TextSelectionSupport mTextSelectionSupport;
    private final String TAG = getClass().getSimpleName();
    /**
     * Written only inside runnables posted to the UI thread, so read it on that thread for a
     * current value.
     */
    private boolean mInSelectionMode = false;

    public void setJsLoader(ReadiumJSApi read){
        mTextSelectionSupport.setJsLoader(read);
    }


    public boolean isInSelectionMode() {
        return mInSelectionMode;
    }

    public void endSelectionMode(){
        mTextSelectionSupport.clearSelection();
    }
    public CustomWebView(Context context) {
        super(context);
        this.mContext = context;
        initSetUp();
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initSetUp();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initSetUp();
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        initSetUp();
    }

    private void initSetUp() {
        // Both the cast here and the later casts require the context to be a FragmentActivity; any
        // other context throws ClassCastException when the view is created.
        mTextSelectionSupport = TextSelectionSupport.support((FragmentActivity) mContext, this, null);
        mTextSelectionSupport.setSelectionListener(new TextSelectionSupport.SelectionListener() {
            @Override
            public void startSelection() {
            }

            @Override
            public void selectionChanged(String text, Rect rect) {
                ((FragmentActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // This runs through runOnUiThread, so getSelectionText may return the
                        // previous text until it has run. The popup is shown before the mode flag
                        // is set.
                        mText = text;
                        showPopAtLocation(rect);
                        mInSelectionMode = true;
                    }
                });
            }

            @Override
            public void endSelection() {
                ((FragmentActivity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mInSelectionMode = false;
                    }
                });

            }
        });
    }

    private void showPopAtLocation( Rect rect){
        // The popup is looked up by id and its dismiss listener is replaced on every selection
        // change, so the listener acts on this view's selection.
        PopupPanel  mPanel = Epub3Entity.Instance().getPopupById("TextSelectionPopup");
        mPanel.setPanelInfo((Activity) mContext, this, new PopupPanel.OnDismissListener() {
            @Override
            public void onDismiss(int x, int y) {
                Log.d(TAG, "onDismiss x=" + x + ", y=" + y);
                // keep the selection when the touch lands on a selection handle
                if (mTextSelectionSupport.hitSelectionHandle(x, y) == TextSelectionSupport.HandleType.UNKNOWN) {
                    mTextSelectionSupport.clearSelection();
                }
            }

            @Override
            public void onDismiss() {
                mTextSelectionSupport.clearSelection();
            }
        });

        mPanel.show_(this, rect);
    }

    public String getSelectionText() {
        return mText;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        Log.d(TAG, "onScrollChanged");
        super.onScrollChanged(l, t, oldl, oldt);
    }

}
