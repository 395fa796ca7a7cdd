/*
 * Binds each holding-copy bean into a row showing branch, shelving location, call number, due-date
 * status, barcode and item status. Most values get a grey label prefix and are rendered through
 * Html.fromHtml. Empty fields are hidden, except the due-date line, which is always set and falls
 * back to a fixed on-shelf text. Only the last data position hides its divider, so the list has no
 * trailing line.
 */
package com.bratevel.shoutulib.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.GuancanginforBeanOld;

import java.util.List;

public class GuancanginforAdapterOld extends BaseQuickAdapter<GuancanginforBeanOld, BaseViewHolder> {


    public GuancanginforAdapterOld(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GuancanginforBeanOld item) {
        // Views come from the holder on every bind, so each branch below sets visibility
        // explicitly; a recycled row may carry a view hidden by an earlier item.
        TextView tv_fenguan = (TextView) helper.getView(R.id.tv_fenguan);
        TextView tv_guancang = (TextView) helper.getView(R.id.tv_guancangplace);
        TextView tv_suoshu = (TextView) helper.getView(R.id.tv_suoshu);
        TextView tv_yinghuan = (TextView) helper.getView(R.id.tv_yinghuanriqi);
        TextView tv_tiaoma = (TextView) helper.getView(R.id.tv_tiaoma);
        TextView tv_ziliaozhuangtai = (TextView) helper.getView(R.id.tv_ziliaozhuangtai);
        View view_line = (View) helper.getView(R.id.view_line);

        // Compares the holder's adapter position with the last data index; in a list of 3, only
        // position 2 hides the divider.
        int currentPos = helper.getAdapterPosition();
        if (currentPos == getData().size() - 1) {
            //如果是最后一条数据隐藏分割线
            view_line.setVisibility(View.GONE);
        } else {
            view_line.setVisibility(View.VISIBLE);
        }

        // TextUtils.isEmpty treats null and "" alike but not whitespace, so a value of " " still
        // shows the view.
        if (!TextUtils.isEmpty(item.sub_library)) {
            tv_fenguan.setVisibility(View.VISIBLE);
            // The branch name is rendered as HTML without a label prefix, unlike the other fields.
            tv_fenguan.setText(Html.fromHtml(item.sub_library));
        } else {
            tv_fenguan.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.guancang)) {
            tv_guancang.setVisibility(View.VISIBLE);
            tv_guancang.setText(Html.fromHtml("<font color='#7d7d7d'>" + "馆藏地: " + "</font>" + item.guancang));
        } else {
            tv_guancang.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.call_no_1)) {
            tv_suoshu.setVisibility(View.VISIBLE);
            tv_suoshu.setText(Html.fromHtml("<font color='#7d7d7d'>" + "索取号: " + "</font>" + item.call_no_1));
        } else {
            tv_suoshu.setVisibility(View.GONE);
        }
        // This view's visibility is never changed here, so it keeps the state set by its layout.
        if (!TextUtils.isEmpty(item.loan_due_date)) {
            tv_yinghuan.setText(Html.fromHtml("<font color='#7d7d7d'>" + "状态及应还日期: " + "</font>" + item.loan_due_date));
        } else {
            tv_yinghuan.setText(Html.fromHtml("<font color='#7d7d7d'>" + "状态及应还日期: " + "</font>" + "在架上"));
        }
        if (!TextUtils.isEmpty(item.barcode)) {
            tv_tiaoma.setVisibility(View.VISIBLE);
            tv_tiaoma.setText(Html.fromHtml("<font color='#7d7d7d'>" + "条码: " + "</font>" + item.barcode));
        } else {
            tv_tiaoma.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.item_status)) {
            tv_ziliaozhuangtai.setVisibility(View.VISIBLE);
            tv_ziliaozhuangtai.setText(Html.fromHtml("<font color='#7d7d7d'>" + "资料状态: " + "</font>" + item.item_status));
        } else {
            tv_ziliaozhuangtai.setVisibility(View.GONE);
        }

    }
}
