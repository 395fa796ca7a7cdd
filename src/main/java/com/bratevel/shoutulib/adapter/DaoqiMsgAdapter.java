/*
 * Binds each due-notice bean into a list row. It shows the title, the borrowing date and the due
 * date with fixed Chinese labels, and turns the days value into text by joining it with an empty
 * string.
 */
package com.bratevel.shoutulib.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.DaoqiMsgBean;

import java.util.List;

public class DaoqiMsgAdapter extends BaseQuickAdapter<DaoqiMsgBean, BaseViewHolder> {

    public DaoqiMsgAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, DaoqiMsgBean item) {

        helper.setText(R.id.tv_title,item.title);
        helper.setText(R.id.tv_jieyuedate,"借阅日期："+item.loan_date);
        helper.setText(R.id.tv_daoqidate,"应还日期："+item.due_date);
        helper.setText(R.id.tv_msg,item.days+"");

    }
}
