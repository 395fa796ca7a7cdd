/*
 * Binds each MapBean row to its title and place text.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.MapBean;

import java.util.List;

public class MyMapAdapter extends BaseQuickAdapter<MapBean, BaseViewHolder> {
    public MyMapAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MapBean entity) {
        holder.setText(R.id.tv_title,entity.title);
        holder.setText(R.id.tv_place,entity.place);
    }
}
