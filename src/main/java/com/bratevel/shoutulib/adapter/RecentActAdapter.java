/*
 * Fills each activity row with a poster loaded through Glide, passing the empty-photo image as the
 * default, plus the bean's name, date-time text and activity text written into three text views.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.TeSeActiveListBean;
import com.bratevel.shoutulib.imageload.GlideImageLoaderUtil;

import java.util.List;

public class RecentActAdapter extends BaseQuickAdapter<TeSeActiveListBean, BaseViewHolder>{

    public RecentActAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper, TeSeActiveListBean item) {
        ImageView bookImageView= (ImageView) helper.getView(R.id.iv_actbook);
        GlideImageLoaderUtil.builder(mContext).load(item.poster,bookImageView, R.mipmap.shoutu_emptyphoto);
        helper.setText(R.id.tv_actTitle,item.name);
        helper.setText(R.id.tv_actdate,item.datetime);
        helper.setText(R.id.tv_actcontent,item.activity);
    }
}
