/*
 * Binds a current-loan row: the title, a due-time label coloured by the due flag, and the branch
 * library name.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.NowBorrowBean;

import java.util.List;

public class NowBorrowAdapter extends BaseQuickAdapter<NowBorrowBean, BaseViewHolder> {
    public NowBorrowAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, NowBorrowBean entity) {
        holder.setText(R.id.tv_title, entity.title);
        TextView textView = holder.getView(R.id.tv_yinghuan);
        // Only the exact string "1" picks the red colour; any other value gets the normal one, and
        // the colour is set on every bind, so recycled rows are reset.
        if (entity.dueflag.equals("1")) {
            textView.setTextColor(mContext.getResources().getColor(R.color.borrow_red));
        } else {
            textView.setTextColor(mContext.getResources().getColor(R.color.borrow_normal));
        }
        // E.g. due_date D and due_hour H give "应还时间：D H", with a single space between them.
        textView.setText("应还时间：" + entity.due_date + " " + entity.due_hour);
        holder.setText(R.id.tv_fenguan, "分馆：" + entity.sub_library);

    }
}
