/*
 * Holds at most one drag, marked by a non-null mSource. startDrag asks the source for permission,
 * hides the view and notifies the listener. move forwards touch points only while a drag is
 * active. endDrag clears the drag before notifying, then hands the view back to the source.
 */
package com.drarorel.android.epub3.drag;

import android.view.View;

/**
 * Carries one drag at a time from its source to the listener: startDrag hides the dragged view,
 * move reports the touch point, endDrag gives the view back to the source to show again.
 */
public class DragController {
    public enum DragBehavior {
        MOVE
    }

    private DragListener mListener;
    private DragSource mSource;
    private View mDragView;

    public void setDragListener(DragListener listener) {
        mListener = listener;
    }

    /**
     * Being mid-drag depends only on mSource; mDragView alone does not count.
     */
    public boolean isDragging() {
        return mSource != null;
    }

    /**
     * Does nothing when the source does not allow dragging now.
     */
    public void startDrag(View dragView, DragSource source, Object info, DragBehavior behavior) {
        // Checked before any state changes, so a refused drag leaves the controller as it was.
        if (!source.allowDrag())
            return;
        mSource = source;
        mDragView = dragView;
        source.setDragController(this);
        // The view stays hidden until the source's onDropCompleted shows it again.
        dragView.setVisibility(View.INVISIBLE);
        if (mListener != null)
            mListener.onDragStart(source, info, behavior);
    }

    public void move(int x, int y) {
        if (isDragging() && mListener != null)
            mListener.onDragMove(x, y);
    }

    public void endDrag(boolean dropOk) {
        if (!isDragging())
            return;
        DragSource source = mSource;
        // Cleared before the callbacks, so isDragging is false inside onDragEnd and
        // onDropCompleted, and a repeated endDrag returns early.
        mSource = null;
        if (mListener != null)
            mListener.onDragEnd();
        source.onDropCompleted(mDragView, dropOk);
    }
}
