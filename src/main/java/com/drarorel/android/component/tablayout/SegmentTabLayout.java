/*
 * Lays out one TextView per title with equal weight; the highlight is the View selected state,
 * which the tab background and the color state list react to. mCurrentTab survives setTabData,
 * which rebuilds the tabs and selects that index again. Click handlers compare against mCurrentTab
 * when they fire.
 */
package com.drarorel.android.component.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarorel.android.component.R;
import com.drarorel.android.component.tablayout.listener.OnTabSelectListener;

/**
 * 分段选项卡：一行等宽的文字选项卡，选中的一格高亮。
 * 点击另一格时选中它并回调onTabSelect，点击当前格回调onTabReselect；setCurrentTab不回调。
 */
public class SegmentTabLayout extends LinearLayout {
    /**
     * Starts at 0 and is not range-checked; an index past the last tab leaves no tab selected.
     */
    private int mCurrentTab;
    private OnTabSelectListener mListener;

    public SegmentTabLayout(Context context) {
        this(context, null);
    }

    public SegmentTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.cw_segment_bg);
    }

    public void setTabData(String[] titles) {
        removeAllViews();
        int padding = getResources().getDimensionPixelSize(R.dimen.cw_segment_tab_padding);
        // titles must not be null; an empty array leaves the layout with no tabs.
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            tab.setBackgroundResource(R.drawable.cw_segment_tab_bg);
            tab.setTextColor(getResources().getColorStateList(R.color.cw_segment_tab_text));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check uses mCurrentTab at click time, which may have changed since the
                    // tab was built.
                    if (position == mCurrentTab) {
                        if (mListener != null)
                            mListener.onTabReselect(position);
                    } else {
                        // The selection is updated before the callback, so the listener already
                        // sees the new state.
                        setCurrentTab(position);
                        if (mListener != null)
                            mListener.onTabSelect(position);
                    }
                }
            });
            // Zero width with weight 1 splits the layout's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Reapplies the stored index so the new tabs show the current selection.
        setCurrentTab(mCurrentTab);
    }

    public void setCurrentTab(int position) {
        mCurrentTab = position;
        for (int i = 0; i < getChildCount(); i++)
            getChildAt(i).setSelected(i == position);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mListener = listener;
    }
}
