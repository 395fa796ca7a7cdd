/*
 * Binds each GuancangSearchBean search result to a row, placing its title, creator and publisher
 * in three text views as plain strings.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.GuancangSearchListBean;

import java.util.List;

public class GuancangListAdapter extends BaseQuickAdapter<GuancangSearchListBean.GuancangSearchBean, BaseViewHolder> {
    public GuancangListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GuancangSearchListBean.GuancangSearchBean item) {
        holder.setText(R.id.tv_title, item.title);
        holder.setText(R.id.tv_creator, item.creator);
        holder.setText(R.id.tv_publish, item.publisher);
    }


}
