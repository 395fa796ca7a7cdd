/*
 * Replaces the height spec with a very large AT_MOST spec, so the list is measured as tall as all
 * its items, which are then all laid out at once instead of being recycled while the parent
 * scrolls.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView for use inside a ScrollView: it is measured with all its items instead of scrolling
 * itself vertically.
 */
public class ScrollRecyclerView extends RecyclerView {

    public ScrollRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
