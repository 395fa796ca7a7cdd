/*
 * Fills each reader-guide row with the bean's text and loads its imageurl into the icon view
 * through the Glide-based loader, passing R.drawable.iv_ruguan as the default image resource for
 * that load.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.HomeReaderGuideBean;
import com.bratevel.shoutulib.imageload.GlideImageLoaderUtil;

import java.util.List;

public class HomeReaderGuideAdapter extends BaseQuickAdapter<HomeReaderGuideBean, BaseViewHolder> {

    public HomeReaderGuideAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, HomeReaderGuideBean bean) {
        baseViewHolder.setText(R.id.text, bean.text);
        GlideImageLoaderUtil.builder(mContext).load(bean.imageurl, (ImageView) baseViewHolder.getView(R.id.icon), R.drawable.iv_ruguan);
    }
}
