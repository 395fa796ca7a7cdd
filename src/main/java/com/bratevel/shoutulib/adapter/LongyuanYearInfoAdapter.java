/*
 * Binds each journal issue row to its first cover image, its HTML-styled name and a year-and-issue
 * label.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.org.longyuan.LongYuanIssue;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.util.ViewUtils;

import java.util.List;

public class LongyuanYearInfoAdapter extends BaseQuickAdapter<LongYuanIssue, BaseViewHolder> {

    public LongyuanYearInfoAdapter(int layoutResId, List<LongYuanIssue> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, LongYuanIssue item) {
        ImageView view=  (ImageView) holder.getView(R.id.item_img);
        // Only the first cover is loaded; getCovers() must hold at least one entry, as get(0)
        // throws on an empty list.
        ImageLoadUtils.getInstance().glideLoad(mContext,(String) item.getCovers().get(0),view);
        holder.setText(R.id.item_text, ViewUtils.getHtmlStyle(item.getName()));
        // E.g. year value Y and issue 3 give "Y年3期".
        holder.setText(R.id.item_text_yearinfo,item.getYear()+"年"+item.getIssue()+"期");

    }
}
