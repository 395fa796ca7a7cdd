/*
 * Binds each NowBorrowBean to a borrowing-history row: a title, then labelled due time, return
 * time and location lines.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.NowBorrowBean;

import java.util.List;

public class HisBorrowAdapter extends BaseQuickAdapter<NowBorrowBean, BaseViewHolder> {
    public HisBorrowAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NowBorrowBean item) {
        holder.setText(R.id.tv_title, item.title);
        TextView tv_yinghuan = (TextView) holder.getView(R.id.tv_yinghuan);
        TextView tv_guihuan = (TextView) holder.getView(R.id.tv_guihuan);

        // Date and hour are joined by one space. For example, date D and hour H show as 应还时间：D H,
        // and a null part prints as "null".
        tv_yinghuan.setText("应还时间：" + item.due_date + " " + item.due_hour);
        tv_guihuan.setText("归还时间：" + item.returned_date + " " + item.returned_hour);
        holder.setText(R.id.tv_fenguan, "馆藏地：" + item.sub_library);
    }
}
