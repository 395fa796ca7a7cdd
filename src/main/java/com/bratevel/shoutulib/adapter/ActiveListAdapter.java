/*
 * Binds each TeSeActiveListBean to an activity row: a title, labelled time and place lines, a
 * brand line and a poster image loaded with the shoutu_emptyphoto fallback.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.TeSeActiveListBean;
import com.bratevel.shoutulib.imageload.GlideImageLoaderUtil;

import java.util.List;

public class ActiveListAdapter extends BaseQuickAdapter<TeSeActiveListBean, BaseViewHolder> {
    public ActiveListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TeSeActiveListBean item) {
        holder.setText(R.id.tv_actTitle, item.name);
        holder.setText(R.id.tv_actdate, "时间：" + item.datetime);
        holder.setText(R.id.tv_actplace, "地点：" + item.address);
        // Brand is channel and channel_child joined by a middle dot. For example, channel "A" and
        // child "B" show as 品牌：A·B, and a null part prints as the text "null" through string
        // concatenation.
        String brand = item.channel + "·" + item.channel_child;
        holder.setText(R.id.tv_actcontent, "品牌：" + brand);
        String poster = item.poster;
        GlideImageLoaderUtil.builder(mContext).load(poster, (ImageView) holder.getView(R.id.iv_actbook), R.mipmap.shoutu_emptyphoto);
    }
}
