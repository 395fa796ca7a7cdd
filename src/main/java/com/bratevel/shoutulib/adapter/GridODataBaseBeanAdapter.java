/*
 * Grid variant of ODataBaseBeanAdapter that maps item types 0 to 13 onto four cell layouts.
 * initconvert fills type 0 cells only. It looks up an AcademicBookBean by the item id. If that
 * bean has a bookmark image, the cover is loaded and a reading-progress line is shown. Otherwise
 * the cell is reset to the empty photo with no progress text. Every type 0 cell then gets its
 * title through ViewUtils.getHtmlStyle.
 */
package com.bratevel.shoutulib.adapter;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.chad.library.adapter.base.BaseViewHolder;
import com.drarorel.mylibrary.cnki.AcademicBookBean;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.util.ViewUtils;

import java.util.List;

public class GridODataBaseBeanAdapter extends ODataBaseBeanAdapter {

    public GridODataBaseBeanAdapter(List<ODataBaseBean> data) {
        super(data);
        // Type 0 uses the cnki layout. Types 1, 9 and 11 use the video layout, types 2, 7, 8 and
        // 10 use the audio layout, and types 3 to 6, 12 and 13 use the book layout.
        addItemType(0, R.layout.item_grid_cnkiview);
        addItemType(1, R.layout.item_grid_videoview);
        addItemType(2, R.layout.item_grid_audioview);
        addItemType(3, R.layout.item_grid_bookview);
        addItemType(4, R.layout.item_grid_bookview);
        addItemType(5, R.layout.item_grid_bookview);
        addItemType(6, R.layout.item_grid_bookview);
        addItemType(7, R.layout.item_grid_audioview);
        addItemType(8, R.layout.item_grid_audioview);
        addItemType(9, R.layout.item_grid_videoview);
        addItemType(10, R.layout.item_grid_audioview);
        addItemType(11, R.layout.item_grid_videoview);
        addItemType(12, R.layout.item_grid_bookview);
        addItemType(13, R.layout.item_grid_bookview);

    }

    @Override
    public void initconvert(BaseViewHolder helper, ODataBaseBean item) {
        // Only type 0 is bound in this method, so cells of other types get nothing set here.
        if (item.getItemType() == 0) {
            AcademicBookBean bookBean = getAcademicBookBean(item.id);
            if (bookBean != null &&
                    !TextUtils.isEmpty(bookBean.bookmarkImageResource)) {
                // Declared final so the anonymous callback below can capture it.
                final ImageView imagecover = (ImageView) helper.getView(R.id.item_img);
                // This first request shows the cover with the empty-photo fallback. The bitmap
                // request that follows then sets the loaded image directly and stretches it with
                // FIT_XY.
                ImageLoadUtils.getInstance().glideLoad(mContext, bookBean.bookmarkImageResource, (ImageView) helper.getView(R.id.item_img), R.mipmap.shoutu_emptyphoto);
                GlideUrl glideUrl = new GlideUrl(bookBean.bookmarkImageResource);
                ImageLoadUtils.getInstance().loadBitmap(mContext, imagecover, glideUrl, new ImageLoadUtils.ResourceCallBack() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                        // load bitmap from glide then manually set it to image view
                        imagecover.setImageBitmap(resource);
                        imagecover.setScaleType(ImageView.ScaleType.FIT_XY);
                    }

                });
                // Shows progress as read pages over total pages. For example, lastReadPages 12 and
                // pageCount 80 give 上次阅读：已看到12/80.
                helper.setText(R.id.item_history, "上次阅读：已看到" + bookBean.lastReadPages + "/" + bookBean.pageCount);
            } else {
                ImageView imagecover = (ImageView) helper.getView(R.id.item_img);
                // Glide.clear cancels any pending request on this recycled view, so a late cover
                // from a previous item cannot overwrite the placeholder set next.
                Glide.clear(imagecover);
                imagecover.setImageResource(R.mipmap.shoutu_emptyphoto);
                helper.setText(R.id.item_history, "");
            }
            // Runs in both branches, so every type 0 cell gets its title whether or not a bookmark
            // image was found.
            helper.setText(R.id.item_text, ViewUtils.getHtmlStyle(item.title));
        }
    }


}
