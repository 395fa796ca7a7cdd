/*
 * Binds each TeSeActiveListBean to a row that shows its name in the title view and its poster
 * image, loaded through GlideImageLoaderUtil.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.TeSeActiveListBean;
import com.bratevel.shoutulib.imageload.GlideImageLoaderUtil;

import java.util.List;

public class ActiveEachAdapter extends BaseQuickAdapter<TeSeActiveListBean, BaseViewHolder> {
    public ActiveEachAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TeSeActiveListBean item) {
        holder.setText(R.id.title, item.name);
        String poster = item.poster;
        // The poster string is passed on unchanged with no empty check, so a missing URL is
        // handled by the loader, which is given the shoutu_emptyphoto mipmap as its fallback
        // image.
        GlideImageLoaderUtil.builder(mContext).load(poster, (ImageView) holder.getView(R.id.iv_icon), R.mipmap.shoutu_emptyphoto);

    }
}
