/*
 * Binds news and notice beans into list rows, choosing which bean fields fill the title and date,
 * and hides the divider below the last row.
 */
package com.bratevel.shoutulib.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.NewsAndNoticeBean;

import java.util.List;

public class NewsAndNoticeListAdapter extends BaseQuickAdapter<NewsAndNoticeBean, BaseViewHolder> {


    public NewsAndNoticeListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsAndNoticeBean item) {
        View view_line = (View) helper.getView(R.id.view_line);
        int currentPos = helper.getAdapterPosition();
        // With 4 items, only position 3 loses its divider.
        if (currentPos == getData().size() - 1) {
            //如果是最后一条数据隐藏分割线
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }
        // Only null triggers the fallback, so an empty subject shows as empty text rather than the
        // title. The same null-only rule applies to publish_at versus time below.
        if (item.subject == null) {
            helper.setText(R.id.tv_newstitle, item.title);
        } else {
            helper.setText(R.id.tv_newstitle, item.subject);
        }
        if (item.publish_at == null) {
            helper.setText(R.id.tv_newsdate, item.time);
        } else {
            helper.setText(R.id.tv_newsdate, item.publish_at);
        }
    }
}
