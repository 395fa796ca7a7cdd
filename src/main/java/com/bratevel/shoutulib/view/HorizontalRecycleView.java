/*
 * A RecyclerView that reports horizontal swipes. onInterceptTouchEvent records the ACTION_DOWN
 * point in lastX and lastY, and claims moves that are at least as horizontal as vertical.
 * onTouchEvent then compares the ACTION_UP point with that record and calls the callback with the
 * direction.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

public class HorizontalRecycleView extends RecyclerView {


    public void setHorizontalSwipCallback(HorizontalSwipCallback horizontalSwipCallback) {
        this.horizontalSwipCallback = horizontalSwipCallback;
    }

    HorizontalSwipCallback horizontalSwipCallback;
    private float lastX, lastY;

    public interface HorizontalSwipCallback {
        void swipCallback(boolean isLeft);

    }

    public HorizontalRecycleView(Context context) {
        super(context);
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HorizontalRecycleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reports a swipe only when the horizontal move since ACTION_DOWN exceeds 5 px. Nothing is
        // reported when no callback is set.
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            float xDistance = ev.getX() - lastX;
            float yDistance = ev.getY() - lastY;
            if (Math.abs(xDistance) > 5) {
                if (xDistance > 0) {
                    // Moving right gives a positive xDistance and isLeft false. A touch down at x
                    // 100 and up at x 40 gives -60, so isLeft is true. Up at x 103 gives 3, which
                    // reports nothing.
                    if (horizontalSwipCallback != null) horizontalSwipCallback.swipCallback(false);
                } else {
                    if (horizontalSwipCallback != null) horizontalSwipCallback.swipCallback(true);
                }
                // Clearing lastX makes a later ACTION_UP measure from x 0 until the next
                // ACTION_DOWN records a fresh start.
                lastX = 0;
            }
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean result = super.onInterceptTouchEvent(ev);

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:

                lastX = ev.getX();

                lastY =ev.getY();

                break;



            case MotionEvent.ACTION_MOVE:

                final float deltaX = Math.abs(ev.getX() - lastX);

                final float deltaY = Math.abs(ev.getY() - lastY);

                // A move of 10 px across and 4 down is claimed, while 3 across and 8 down is left
                // to RecyclerView's own result. requestDisallowInterceptTouchEvent asks the
                // ancestors not to take the gesture.
                if ((deltaX > 0 || deltaY > 0) && deltaX >= deltaY) {

                    requestDisallowInterceptTouchEvent(true);

                    result = true;

                }

                break;



            case MotionEvent.ACTION_UP:

                result = false;

                break;

        }



        return result;
    }
}
