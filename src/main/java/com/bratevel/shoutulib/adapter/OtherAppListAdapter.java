/*
 * Binds each app entry to a row that shows its name, a plain-text version of its HTML introduction
 * and an icon loaded through Glide, and hides the row's divider on the last entry.
 */
package com.bratevel.shoutulib.adapter;

import android.text.Html;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.OtherAppBean;
import com.bratevel.shoutulib.imageload.GlideImageLoaderUtil;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.List;

public class OtherAppListAdapter extends BaseQuickAdapter<OtherAppBean, BaseViewHolder> {

    public OtherAppListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OtherAppBean item) {
        View lineView=helper.getView(R.id.line_view);
        LogSuperUtil.i("Tag","helper.getAdapterPosition"+helper.getAdapterPosition()+"getData().size()"+getData().size());
        // The divider is hidden only when the row's adapter position equals the last data index;
        // with 5 items, position 4 hides it and positions 0 to 3 show it. Rows are recycled, so
        // the else branch must restore visibility.
        if(helper.getAdapterPosition()==getData().size()-1){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_name,item.name);
        // Html.fromHtml parses the markup and String.valueOf flattens the result, so the tags are
        // removed but no styling reaches the TextView.
        helper.setText(R.id.tv_content, String.valueOf(Html.fromHtml(item.introduction)));
        String url=item.iconurl;
        GlideImageLoaderUtil.builder(mContext).load(url,(ImageView) helper.getView(R.id.iv_app),R.mipmap.ic_launcher);
    }

}
