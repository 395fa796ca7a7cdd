/*
 * Shows one row per GuancanginforBean holding record: sub-library, location, call number, due
 * status, barcode and item status. Each labelled line is built as HTML with a #7d7d7d label before
 * the raw value. The divider under the final row is hidden, and every row's visibility is set
 * again on each bind because rows are recycled.
 */
package com.bratevel.shoutulib.adapter;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.GuancanginforBean;

import java.util.List;

public class GuancanginforAdapter extends BaseQuickAdapter<GuancanginforBean, BaseViewHolder> {
    public GuancanginforAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, GuancanginforBean item) {
        TextView penguan = (TextView) holder.getView(R.id.tv_fenguan);
        TextView guancangdi = (TextView) holder.getView(R.id.tv_guancangplace);
        TextView suoshu = (TextView) holder.getView(R.id.tv_suoshu);
        TextView yinghuanriqi = (TextView) holder.getView(R.id.tv_yinghuanriqi);
        TextView tiaoma = (TextView) holder.getView(R.id.tv_tiaoma);
        TextView zhuangtai = (TextView) holder.getView(R.id.tv_ziliaozhuangtai);

        View view = holder.getView(R.id.view_line);

        // The divider shows under every row except the last. For example, with 3 records only
        // position 2 hides view_line.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }

        // Each empty field is hidden, and each filled field is set back to VISIBLE.
        if (!TextUtils.isEmpty(item.sub_library)) {
            // sub_library is parsed as HTML with no grey label, unlike the lines below.
            penguan.setText(Html.fromHtml(item.sub_library));
            penguan.setVisibility(View.VISIBLE);
        } else {
            penguan.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.guancang)) {
            // The raw value is appended inside the HTML string, so Html.fromHtml also interprets
            // any markup it contains.
            guancangdi.setText(Html.fromHtml("<font color='#7d7d7d'>馆藏地: </font>" + item.guancang));
            guancangdi.setVisibility(View.VISIBLE);
        } else {
            guancangdi.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.call_no_1)) {
            suoshu.setText(Html.fromHtml("<font color='#7d7d7d'>索书号: </font>" + item.call_no_1));
            suoshu.setVisibility(View.VISIBLE);
        } else {
            suoshu.setVisibility(View.GONE);
        }
        // Unlike the other lines, this one is never hidden: an empty due date shows the label
        // followed by 在架上 instead of a date.
        if (!TextUtils.isEmpty(item.loan_due_date)) {
            yinghuanriqi.setText(Html.fromHtml("<font color='#7d7d7d'>状态及应还日期: </font>" + item.loan_due_date));
        } else {
            yinghuanriqi.setText(Html.fromHtml("<font color='#7d7d7d'>状态及应还日期: </font>在架上"));
        }
        if (!TextUtils.isEmpty(item.barcode)) {
            tiaoma.setText(Html.fromHtml("<font color='#7d7d7d'>条码: </font>" + item.barcode));
            tiaoma.setVisibility(View.VISIBLE);
        } else {
            tiaoma.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(item.item_status)) {
            zhuangtai.setText(Html.fromHtml("<font color='#7d7d7d'>资料状态: </font>" + item.item_status));
            zhuangtai.setVisibility(View.VISIBLE);
        } else {
            zhuangtai.setVisibility(View.GONE);
        }
    }
}
