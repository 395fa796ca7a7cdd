/*
 * Binds each BookEachBean row to its C_NAME title and a cover image fetched through the
 * Glide-based loader, with shoutu_emptyphoto as the default image.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.BookEachBean;
import com.bratevel.shoutulib.imageload.GlideImageLoaderUtil;

import java.util.List;

public class HomeItemAdapter extends BaseQuickAdapter< BookEachBean, BaseViewHolder> {

    public HomeItemAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BookEachBean entity) {
        holder.setText(R.id.title,entity.C_NAME);
        // The cover URL is the fixed prefix plus the bean's Id plus ".jpg", e.g. Id "X1" gives
        // ".../big/X1.jpg".
        String url="http://c61.cnki.net/CJFD/big/"+entity.Id+".jpg";
        GlideImageLoaderUtil.builder(mContext).load(url, (ImageView) holder.getView(R.id.iv_icon),R.mipmap.shoutu_emptyphoto);
    }
}
