/*
 * Binds ReaderGuideBean text to rows and hides the divider under the last row.
 */
package com.bratevel.shoutulib.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.ReaderGuideBean;

import java.util.List;

public class ReaderguideListAdapter extends BaseQuickAdapter<ReaderGuideBean, BaseViewHolder> {
    public ReaderguideListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReaderGuideBean item) {
        View lineView=helper.getView(R.id.line_view);
        // The position is compared with the last data index: with 3 items, only position 2 hides
        // the line. The else branch restores the line on recycled rows.
        if(helper.getAdapterPosition()==getData().size()-1){
            lineView.setVisibility(View.GONE);
        }else {
            lineView.setVisibility(View.VISIBLE);
        }
        helper.setText(R.id.tv_text,item.text);
    }

}
