/*
 * Binds Model entries to a row that shows an icon loaded through Glide, with the empty-photo image
 * as the default argument, and the entry's name.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.gridwidget.Model;
import com.bratevel.shoutulib.imageload.GlideImageLoaderUtil;

import java.util.List;

public class RecomAdapter extends BaseQuickAdapter<Model, BaseViewHolder> {
    public RecomAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Model item) {
// Any exception during binding is caught and dropped, so a failing item leaves the row only as far
// as it was bound instead of stopping the list.
try {
    ImageView Img = (ImageView) helper.getView(R.id.iv_re);
    GlideImageLoaderUtil.builder(mContext).load(item.getIconRes(), Img, R.mipmap.shoutu_emptyphoto);
    helper.setText(R.id.tv_re, item.getName());
}catch (Exception e){}
    }


}
