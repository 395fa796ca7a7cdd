/*
 * Sizes a ListView to its rows. When the width limit is set, it uses the widest row (at least
 * mMinWidth) plus padding as an exact width. When the height limit is set, it stacks row heights
 * up to mMaxHeight as an exact height. Both limits come from the autoWidthLayout styleable, and a
 * limit that is zero or negative makes onMeasure leave that dimension to ListView.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.bratevel.shoutulib.R;

public class CustomAutoWidthListView extends ListView {
    public CustomAutoWidthListView(Context context) {
        super(context);
    }

    public CustomAutoWidthListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(context, attrs);
    }

    public CustomAutoWidthListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttrs(context, attrs);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.autoWidthLayout);
        // Reads the dimensions at styleable positions 3 and 1 with a default of -10, so an absent
        // attribute turns that sizing off; the context-only constructor skips this and leaves both
        // at 0, which is also off.
        mMinWidth = array.getDimensionPixelOffset(3, -10);
        mMaxHeight = array.getDimensionPixelOffset(1, -10);
    }
    private int mMaxHeight;
    private int mMinWidth;

    private int getMaxWidthOfChildren() {
        int maxWidth = 0;
        View itemView = null;
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        int i = 0;
        while (i < count) {
            // Reuses a single view as convertView for every row, so each row is measured without
            // inflating a new view. With no adapter the count is 0 and this loop does not run.
            itemView = getAdapter().getView(i, itemView, this);
            // A 0 spec is UNSPECIFIED with size 0, so each row reports the size it wants.
            itemView.measure(0, 0);
            if (itemView.getMeasuredWidth() > maxWidth) {
                maxWidth = itemView.getMeasuredWidth();
            }
            i += 1;
        }
        return this.mMinWidth > maxWidth ? this.mMinWidth : maxWidth;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (this.mMinWidth > 0) {
            // Example: mMinWidth 100, a widest row of 80 and padding of 8 on each side give an
            // exact width of 116.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(getMaxWidthOfChildren() + getPaddingLeft() + getPaddingRight(), View.MeasureSpec.EXACTLY);
        }
        if (this.mMaxHeight > 0) {
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(getChildrenHeight(), View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    private int getChildrenHeight() {
        int height = getPaddingTop() + getPaddingBottom();
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        View itemView = null;
        int i = 0;
        while (i < count) {
            itemView = getAdapter().getView(i, itemView, this);
            itemView.measure(0, 0);
            height += itemView.getMeasuredHeight();
            // Stops before the row that would pass the cap, and padding counts toward it: a cap of
            // 200, no padding and 60 px rows give 180.
            if (height > this.mMaxHeight) {
                height -= itemView.getMeasuredHeight();
                break;
            }
            i += 1;
        }
        return  height ;
    }

}
