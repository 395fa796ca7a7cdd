/*
 * Sizes a RelativeLayout from its own children rather than only from the parent's limits. Each
 * active rule replaces an incoming spec with an EXACTLY spec of the computed size plus padding,
 * and RelativeLayout then lays out with those specs. A positive mMinWidth sets the width to the
 * widest child, but never below that minimum. A positive mMaxHeight sets the height to the tallest
 * child, capped at that value. An in-range mChildIndex sets the width to that one child, and
 * because it runs later it overrides the first rule.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bratevel.shoutulib.R;

public class CustomAutoWidthRelativeLayout extends RelativeLayout {

    private int mMinWidth;
    private int  mMaxHeight;
    private int mChildIndex;

    public CustomAutoWidthRelativeLayout(Context context) {
        super(context);
    }

    public CustomAutoWidthRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context,attrs);
    }

    public CustomAutoWidthRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context,attrs);
    }

    /**
     * An attribute that is missing reads as -1, which turns its rule off. The one-argument
     * constructor skips this method, so the fields keep their default value of 0.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.autoWidthLayout);
        mMinWidth = array.getDimensionPixelOffset(3,-1);
        mMaxHeight = array.getDimensionPixelOffset(1,-1);
        mChildIndex = array.getInt(5,-1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        if(mMinWidth >0){
            int maxWidthOfchildren = getMaxWidthOfChildren();
            widthMeasureSpec = MeasureSpec
                    .makeMeasureSpec(maxWidthOfchildren + getPaddingLeft()
                            + getPaddingRight(), MeasureSpec.EXACTLY);
        }

        if(mMaxHeight >0){
            int maxWidthOfchildren = getMaxHeightOfChildren();
            heightMeasureSpec = MeasureSpec
                    .makeMeasureSpec(maxWidthOfchildren + getPaddingTop()
                            + getPaddingBottom(), MeasureSpec.EXACTLY);
        }

        if(mChildIndex>=0 && mChildIndex <= getChildCount()-1){
            View child = getChildAt(mChildIndex);
            int widthMode = MeasureSpec.UNSPECIFIED;
            // 处理宽度自适应
            child.measure(widthMode,0);
            int resultWidth = child.getMeasuredWidth() + getPaddingLeft()
                    + getPaddingRight();
            widthMeasureSpec = MeasureSpec
                    .makeMeasureSpec(resultWidth, MeasureSpec.EXACTLY);
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getMaxWidthOfChildren() {
        int maxWidth = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.UNSPECIFIED,0);
            if(child.getMeasuredWidth()>maxWidth){
                maxWidth  = child.getMeasuredWidth();
            }
        }

        // Children 80 and 120 px wide with a minimum of 100 give 120. A single 60 px child gives
        // 100, and so does no child at all.
        return mMinWidth>maxWidth ? mMinWidth:maxWidth;
    }

    private int getMaxHeightOfChildren() {
        int maxHeight = 0;
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            child.measure(0,MeasureSpec.UNSPECIFIED);
            if(child.getMeasuredHeight()>maxHeight){
                maxHeight  = child.getMeasuredHeight();
            }
        }

        // Caps the tallest child at mMaxHeight: 250 px against 200 gives 200, and 150 gives 150.
        // With no children the result is 0.
        return mMaxHeight<maxHeight ? mMaxHeight:maxHeight;
    }

}
