/*
 * Shows each notice row's subject in the title view and its time string in the date view, both as
 * plain text.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.NewsNoticeListBean;

import java.util.List;

public class NoticeListAdapter extends BaseQuickAdapter<NewsNoticeListBean, BaseViewHolder> {

    public NoticeListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsNoticeListBean item) {
        helper.setText(R.id.tv_newstitle, item.subject);
        helper.setText(R.id.tv_newsdate, item.time);
    }

}
