/*
 * Lists track entries with a date label and a title, grouped by createTime: the label shows on the
 * first row and on any row whose createTime differs from the row above, and is hidden otherwise.
 */
package com.bratevel.shoutulib.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.TrackBean;

import java.util.List;

public class TrackListAdapter extends BaseQuickAdapter<TrackBean, BaseViewHolder>{

    public TrackListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TrackBean item) {
        View view=helper.getView(R.id.tv_trackdata);
        int adapterPostion=helper.getAdapterPosition();
        if(adapterPostion>0){
            // The current item's createTime must be non-null because equals is called on it. For
            // example, times A, A, B show labels only at positions 0 and 2.
            if(getData().get(adapterPostion).createTime.equals(getData().get(adapterPostion-1).createTime)){
                view.setVisibility(View.GONE);
            }else {
                view.setVisibility(View.VISIBLE);
                view.setOnClickListener(null);
            }
        }else {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(null);
        }

        helper.setText(R.id.tv_trackdata,item.createTime);
        helper.setText(R.id.tv_tracktitle,item.title);
    }
}
