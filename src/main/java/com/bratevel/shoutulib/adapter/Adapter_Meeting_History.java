/*
 * Shows each history string as the text of the tv view in its row, so that rows can sit in
 * whatever layout manager the list uses, including a Flexbox one.
 */
package com.bratevel.shoutulib.adapter;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

public class Adapter_Meeting_History extends BaseQuickAdapter<String, BaseViewHolder> {

    public Adapter_Meeting_History(int layoutResId, List<String> data) {
        super(layoutResId, data);
    }

    public Adapter_Meeting_History(List<String> data) {
        super(data);
    }

    /**
     * Takes only the row layout, so the data is supplied after construction.
     */
    public Adapter_Meeting_History(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        // The cast is guarded by instanceof, so the same adapter still binds when the list uses a
        // manager whose params are not Flexbox ones.
        ViewGroup.LayoutParams layoutParams = holder.getView(R.id.tv).getLayoutParams();
        if (layoutParams instanceof FlexboxLayoutManager.LayoutParams) {
            FlexboxLayoutManager.LayoutParams lp = ((FlexboxLayoutManager.LayoutParams) layoutParams);
        }
        holder.setText(R.id.tv, s);
    }
}
