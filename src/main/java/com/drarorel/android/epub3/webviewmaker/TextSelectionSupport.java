/*
 * Connects a WebView's touches and a JavaScript bridge into a selection mode. A long press asks
 * the JS loader to select the word at the touch point, converted from view pixels to CSS pixels by
 * dividing by density. The page replies through selectionChanged and selectionCleared, which post
 * to the UI thread, place the two handle views inside the web view and notify the listener. A
 * touch down on a handle starts a drag through DragController, with this object as both source and
 * listener. Each move goes to the loader as moveSelection for that end, and the page answers with
 * new selectionChanged calls. mInSelection gates handle hits and drags.
 */
package com.drarorel.android.epub3.webviewmaker;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;

import androidx.fragment.app.FragmentActivity;

import com.drarorel.android.epub3.R;
import com.drarorel.android.epub3.drag.DragController;
import com.drarorel.android.epub3.drag.DragListener;
import com.drarorel.android.epub3.drag.DragSource;

import org.json.JSONException;
import org.json.JSONObject;
import org.readium.sdk.android.launcher.model.ReadiumJSApi;

/**
 * Text selection in the reading page: a long press selects the word under the finger, the two
 * handles at the ends of the selection are dragged to change it. The page reports the selection
 * through the JavaScript interface "textSelection"; the listener gets its text and its rectangle
 * in window coordinates.
 */
public class TextSelectionSupport implements View.OnTouchListener, DragSource, DragListener {
    public enum HandleType {
        START, END, UNKNOWN
    }

    public interface SelectionListener {
        void startSelection();

        void selectionChanged(String text, Rect rect);

        void endSelection();
    }

    private final WebView mWebView;
    private final float mDensity;
    /**
     * Side of the square handle view: 24 dp, e.g. 72 pixels at density 3.
     */
    private final int mHandleSize;
    private final View mStartHandle;
    private final View mEndHandle;
    private final GestureDetector mGestureDetector;
    /**
     * Not final, because setDragController replaces it when a drag starts.
     */
    private DragController mDragController;
    /**
     * Null until setJsLoader; until then long presses and drag moves do nothing.
     */
    private ReadiumJSApi mJsLoader;
    private SelectionListener mListener;
    private boolean mInSelection;
    /**
     * Set on every ACTION_DOWN and read by onDragMove to choose which end of the selection moves.
     */
    private HandleType mDragging = HandleType.UNKNOWN;

    /**
     * Takes over the web view's touches and registers the page's interface. Without a drag
     * controller the handles get one of their own.
     */
    public static TextSelectionSupport support(FragmentActivity activity, WebView webView, DragController dragController) {
        TextSelectionSupport support = new TextSelectionSupport(activity, webView,
                dragController != null ? dragController : new DragController());
        // Replaces any touch listener the web view had.
        webView.setOnTouchListener(support);
        // The page must call this exact name; only @JavascriptInterface methods are reachable from
        // it.
        webView.addJavascriptInterface(support, "textSelection");
        return support;
    }

    private TextSelectionSupport(FragmentActivity activity, WebView webView, DragController dragController) {
        mWebView = webView;
        mDragController = dragController;
        // Registers as the controller's listener, replacing one set before on a shared controller.
        mDragController.setDragListener(this);
        mDensity = activity.getResources().getDisplayMetrics().density;
        mHandleSize = (int) (24 * mDensity);
        // The handles are created after mHandleSize is set, because newHandle sizes them with it.
        mStartHandle = newHandle(activity);
        mEndHandle = newHandle(activity);
        mGestureDetector = new GestureDetector(activity, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public void onLongPress(MotionEvent e) {
                // At density 2, a press at (300, 500) pixels asks for the word at (150, 250) CSS
                // pixels.
                if (mJsLoader != null)
                    mJsLoader.selectWordAt(css(e.getX()), css(e.getY()));
            }
        });
    }

    private View newHandle(FragmentActivity activity) {
        View handle = new View(activity);
        handle.setBackgroundResource(R.drawable.epub3_selection_handle);
        handle.setVisibility(View.GONE);
        // The handles are children of the web view with absolute positions in its coordinates, and
        // stay GONE until the first selectionChanged.
        mWebView.addView(handle, new AbsoluteLayout.LayoutParams(mHandleSize, mHandleSize, 0, 0));
        return handle;
    }

    public void setJsLoader(ReadiumJSApi jsLoader) {
        mJsLoader = jsLoader;
    }

    public void setSelectionListener(SelectionListener listener) {
        mListener = listener;
    }

    public void clearSelection() {
        if (mJsLoader != null)
            mJsLoader.clearSelection();
        // Handles are hidden and the listener told right away, without waiting for the page's
        // selectionCleared.
        endSelectionMode();
    }

    /**
     * Which handle lies under (x, y), in the web view's coordinates; UNKNOWN outside a selection.
     */
    public HandleType hitSelectionHandle(int x, int y) {
        if (!mInSelection)
            return HandleType.UNKNOWN;
        // Start is tested first, so where the handles overlap START wins.
        if (hit(mStartHandle, x, y))
            return HandleType.START;
        if (hit(mEndHandle, x, y))
            return HandleType.END;
        return HandleType.UNKNOWN;
    }

    private static boolean hit(View handle, int x, int y) {
        // Uses the bounds from the handle's last layout.
        return new Rect(handle.getLeft(), handle.getTop(), handle.getRight(), handle.getBottom()).contains(x, y);
    }

    private int css(float px) {
        // Divides by density and truncates toward zero.
        return (int) (px / mDensity);
    }

    private int px(JSONObject jo, String name) {
        // A missing field reads as 0, which places that point at the web view's edge.
        return (int) (jo.optDouble(name, 0) * mDensity);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event goes to the detector; the method returns false outside drags so the WebView
        // still scrolls and clicks normally.
        mGestureDetector.onTouchEvent(event);
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Reset on every press, so a press away from the handles clears any previous
                // value.
                mDragging = hitSelectionHandle(x, y);
                if (mDragging != HandleType.UNKNOWN) {
                    mDragController.startDrag(mDragging == HandleType.START ? mStartHandle : mEndHandle,
                            this, mDragging, DragController.DragBehavior.MOVE);
                    // Returns false when allowDrag refused, leaving the press to the WebView.
                    return mDragController.isDragging();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mDragController.isDragging()) {
                    mDragController.move(x, y);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragController.isDragging()) {
                    // Both release and cancel end the drag as a successful drop.
                    mDragController.endDrag(true);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * json: {"text", "left", "top", "right", "bottom", "startX", "startY", "endX", "endY"} in CSS
     * pixels of the page; the handles hang below the selection's first and last character.
     */
    @JavascriptInterface
    public void selectionChanged(final String json) {
        // Bridge calls arrive on a background thread, so the view work is posted to the UI thread.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                JSONObject jo;
                try {
                    jo = new JSONObject(json);
                } catch (JSONException e) {
                    return;
                }
                // The first report after a clear opens selection mode and fires startSelection
                // once.
                if (!mInSelection) {
                    mInSelection = true;
                    if (mListener != null)
                        mListener.startSelection();
                }
                // At density 2 with startX=100 and startY=40, the 48-pixel handle goes to left
                // 200-24=176, top 80: centred under the point and hanging below it.
                place(mStartHandle, px(jo, "startX"), px(jo, "startY"));
                place(mEndHandle, px(jo, "endX"), px(jo, "endY"));
                int[] loc = new int[2];
                // The rectangle is in web view pixels and is shifted by the view's window offset
                // into window coordinates.
                mWebView.getLocationInWindow(loc);
                Rect rect = new Rect(px(jo, "left"), px(jo, "top"), px(jo, "right"), px(jo, "bottom"));
                rect.offset(loc[0], loc[1]);
                if (mListener != null)
                    mListener.selectionChanged(jo.optString("text"), rect);
            }
        });
    }

    @JavascriptInterface
    public void selectionCleared() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                endSelectionMode();
            }
        });
    }

    private void place(View handle, int x, int y) {
        handle.setLayoutParams(new AbsoluteLayout.LayoutParams(mHandleSize, mHandleSize, x - mHandleSize / 2, y));
        // During a drag, visibility is left alone so the dragged handle stays hidden until
        // onDropCompleted.
        if (!mDragController.isDragging())
            handle.setVisibility(View.VISIBLE);
    }

    private void endSelectionMode() {
        // Handles are hidden on every call, but endSelection fires only on a real change out of
        // selection mode.
        mStartHandle.setVisibility(View.GONE);
        mEndHandle.setVisibility(View.GONE);
        if (mInSelection) {
            mInSelection = false;
            if (mListener != null)
                mListener.endSelection();
        }
    }

    @Override
    public boolean allowDrag() {
        // Drags are allowed only while a selection exists, which also covers a handle still laid
        // out after a clear.
        return mInSelection;
    }

    @Override
    public void onDropCompleted(View restoredView, boolean dropOk) {
        // Shows the dragged handle again at the position the latest selectionChanged gave it.
        restoredView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDragController(DragController controller) {
        // startDrag calls this with the controller that is running the drag.
        mDragController = controller;
    }

    /**
     * Nothing to do: hiding and showing the handle is done by the controller and onDropCompleted.
     */
    @Override
    public void onDragStart(DragSource source, Object info, DragController.DragBehavior dragBehavior) {
    }

    @Override
    public void onDragMove(int x, int y) {
        // x and y are web view touch pixels, converted to CSS pixels for the page.
        if (mJsLoader != null)
            mJsLoader.moveSelection(mDragging == HandleType.START, css(x), css(y));
    }

    @Override
    public void onDragEnd() {
    }
}
