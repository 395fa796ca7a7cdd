/*
 * A LinearLayout that turns touches into page swipes and pinch-zoom for the PageRender.MyView held
 * in view1. Each touch first reaches onInterceptTouchEvent, which runs the raw horizontal-distance
 * check in onTouch1 and then offers the event to view1. Down and move events with exactly two
 * pointers are taken over and sent through onTouchEvent. onTouchEvent offers the event to view1
 * again, then feeds it to the scale detector, which passes span ratios to view1.onScale, and to
 * the gesture detector, whose fling check calls mListener. view1 is used without a null check, so
 * it must be set before any touch arrives.
 */
package com.drarorel.android.cajreader.pageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.LinearLayout;

import com.drarorel.android.cajreader.PageRender;

public class MyLinearLayout extends LinearLayout  {
	
	static public String TAG = MyLinearLayout.class.getSimpleName();
	
	/**
	 * Pixel distance onTouch1 needs between the down x and a move x; the test is a strict
	 * greater-than, so exactly 20 does not count.
	 */
	static final int MIN_DISTANCE = 20;
    /**
     * downX is set only on ACTION_DOWN, so every later move is measured from that same start
     * point.
     */
    private float downX, upX;
 
    public PageRender.MyView view1;
    /**
     * Swipe callbacks, called by both onTouch1 and the fling listener; mListener may stay null,
     * and each caller checks it.
     */
    public interface OnSwipeGestureListener {
   	 
        public abstract void swipeLeft();
        public abstract void swipeRight();
    }
    
    @SuppressLint("NewApi")
	private GestureDetector gestureDetector;
    @SuppressLint("NewApi")
	private ScaleGestureDetector scaleGestureDetector;
 
    public OnSwipeGestureListener mListener=null;
    
	@SuppressLint("NewApi")
	public MyLinearLayout(Context context) {
		super(context);
        init(context);
	}

	@SuppressLint("NewApi")
	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
        init(context);
	}
	
	
	
	@SuppressLint("NewApi")
	private void init(Context context) {
		scaleGestureDetector = new ScaleGestureDetector(context, scaleGestureListener);
        gestureDetector = new GestureDetector(context, new GestureListener());        
	}
    
	
	/**
	 * Uses the unmasked action, so pointer-indexed actions fall through to false. Example: down at
	 * x=100 and a move to x=130 give deltaX=-30; 30 > 20, so swipeRight is called. Every move
	 * beyond the distance calls the listener again.
	 */
	public boolean onTouch1(MotionEvent event) {

        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            downX = event.getX();
            return true;

        case MotionEvent.ACTION_MOVE:
            upX = event.getX();

            float deltaX = downX - upX;

            // swipe horizontal?
            if(Math.abs(deltaX) > MIN_DISTANCE)
            {
                // left or right
                if(deltaX < 0) {
                	if(mListener!=null)
                		this.mListener.swipeRight();
                	return true;
                }
                if(deltaX > 0) { 
                	if(mListener!=null)
                		this.mListener.swipeLeft();
                	return true;
                }
                return true; 
            }
            else
            {
                Log.i(TAG, "Swipe was only " + Math.abs(deltaX) + " long, need at least " + MIN_DISTANCE);
                return false;
            }
        }

        return false;
    }

    
    @SuppressLint("NewApi")
	@Override
    public boolean onTouchEvent(MotionEvent event) { 
    	Log.d(TAG, "onTouchEvent " + event.getAction());
    	// When view1 consumes the event, neither detector sees it.
    	if(view1.touchEvent(event))
			return true;
    	scaleGestureDetector.onTouchEvent(event);
    	gestureDetector.onTouchEvent(event);
        // Returns true even when no detector acted, so this layout keeps receiving the rest of the
        // gesture after the down.
        return true;
    }
    
    @SuppressLint("NewApi")
	@Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
    	Log.d(TAG, "onInterceptTouchEvent " + event.getAction() + " Pointer=" + event.getPointerCount());

    	// The result is ignored, so swipe callbacks can fire even when view1 or a child goes on to
    	// handle the event.
    	onTouch1(event);
    	
    	if(view1.touchEvent(event))
			return true;
    	// Masking removes the pointer index bits, so the second finger's ACTION_POINTER_DOWN
    	// matches below.
    	int action = (event.getAction() & MotionEvent.ACTION_MASK);
    	// With two pointers, onTouchEvent always returns true, so the layout intercepts: children
    	// get a cancel and later events come straight to onTouchEvent.
    	if((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_POINTER_DOWN || action == MotionEvent.ACTION_MOVE)
    		&&	event.getPointerCount() == 2)
    	{
    		return this.onTouchEvent(event);
    	}
    	
        	return super.onInterceptTouchEvent(event);
    }
    
    
    @SuppressLint("NewApi")
	private final class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Distance is in pixels; velocity is in pixels per second, as GestureDetector reports it.
         */
        private static final int SWIPE_DISTANCE_THRESHOLD = 100;
        private static final int SWIPE_VELOCITY_THRESHOLD = 100;        

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (e1 != null && e2 != null) {
                float diffX = e2.getX() - e1.getX();
                float diffY = e2.getY() - e1.getY();
                // Example: x goes from 50 to 200 while y changes by 40, at 500 px/s. diffX=150 is
                // larger than 40 and both thresholds, so swipeRight is called.
                if (Math.abs(diffX) > Math.abs(diffY) && Math.abs(diffX) > SWIPE_DISTANCE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD) {
                    if (diffX > 0) {
                        if (mListener != null)
                            mListener.swipeRight();
                    } else {
                        if (mListener != null)
                            mListener.swipeLeft();
                    }
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }
    }
    
  /**
   * oldDist keeps the span from the previous scale callback, so each ratio is relative to the
   * previous callback.
   */
  @SuppressLint("NewApi")
  private float oldDist;
  private float newDist;
  ScaleGestureDetector.OnScaleGestureListener scaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {

      @Override
      public boolean onScale(ScaleGestureDetector detector) {
    	  newDist=detector.getCurrentSpan(); 	    		 
	   	   	    
    	  // Example: the span starts at 200 and then reads 220 and 242, giving 1.1 and then 1.1
    	  // again; view1 receives step factors, not a running total.
    	  float scale =newDist/oldDist;
    	  Log.d(TAG, "onScale " + scale );
    	  view1.onScale(scale);
    	  oldDist = newDist;
		return true;
      }

      @Override
      public boolean onScaleBegin(ScaleGestureDetector detector) {
    	  Log.d(TAG, "onScaleBegin " + detector.getScaleFactor());
    	  newDist=oldDist=detector.getCurrentSpan();
    	  return true;
      }

      @Override
      public void onScaleEnd(ScaleGestureDetector detector) {
    	  Log.d(TAG, "onScaleEnd " + detector.getScaleFactor());
      }
  };
	
}
