/*
 * Binds each DulanIssue to a cell: its small thumbnail is loaded through ImageLoadUtils, its title
 * goes through ViewUtils.getHtmlStyle, and its issue label is set as plain text.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.org.dulan.DulanIssue;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.util.ViewUtils;

import java.util.List;

public class DulanYearInfoAdapter extends BaseQuickAdapter<DulanIssue, BaseViewHolder> {
    public DulanYearInfoAdapter(int layoutResId, List<DulanIssue> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, DulanIssue item) {
        ImageView imageView = holder.getView(R.id.item_img);
        // No placeholder argument is passed here, unlike the other adapters' loads, so the image
        // shown before the load finishes is up to the default in ImageLoadUtils.
        ImageLoadUtils.getInstance().glideLoad(mContext, item.getThumbnail_small(), imageView);

        holder.setText(R.id.item_text, ViewUtils.getHtmlStyle(item.getTitle()));
        holder.setText(R.id.item_text_yearinfo, item.getIssue());
    }

}
