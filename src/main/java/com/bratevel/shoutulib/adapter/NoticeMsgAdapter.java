/*
 * Shows each message row's title and message body text in the two text views of the given layout.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.NoticeMsgBean;

import java.util.List;

public class NoticeMsgAdapter extends BaseQuickAdapter<NoticeMsgBean, BaseViewHolder> {

    public NoticeMsgAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeMsgBean item) {
        helper.setText(R.id.tv_title, item.title);
        helper.setText(R.id.tv_msg, item.message);
    }

}
