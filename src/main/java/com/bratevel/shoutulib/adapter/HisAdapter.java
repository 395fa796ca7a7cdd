/*
 * Binds each Model to a row showing its icon resource, loaded via GlideImageLoaderUtil with the
 * empty-photo fallback, and its name.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.gridwidget.Model;
import com.bratevel.shoutulib.imageload.GlideImageLoaderUtil;

import java.util.List;

public class HisAdapter extends BaseQuickAdapter<Model, BaseViewHolder> {
    public HisAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Model item) {
        // Exceptions from either call are caught and ignored. If the image load throws, the name
        // line is skipped for that row too.
        try {
            GlideImageLoaderUtil.builder(mContext).load(item.getIconRes(), (ImageView) holder.getView(R.id.iv_now), R.mipmap.shoutu_emptyphoto);
            holder.setText(R.id.tv_now, item.getName());
        } catch (Exception e) {
        }
    }
}
