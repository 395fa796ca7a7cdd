/*
 * Binds ZhiShiShijie items to rows that show a cover image loaded through ImageLoadUtils and the
 * item's title.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.odata.ZhiShiShijie;
import com.bratevel.shoutulib.util.ImageLoadUtils;

import java.util.List;

/**
 * 当前类注释: 知识世界
 */
public class ZhishiShijieAdapter extends BaseQuickAdapter<ZhiShiShijie, BaseViewHolder> {
    /**
     * Declared here with the same name as the inherited field, so inside this class mContext
     * refers to the context given to the constructor, and convert passes that context to the image
     * loader.
     */
    protected Context mContext;

    public ZhishiShijieAdapter(int layoutResId, List<ZhiShiShijie> data, Context context) {
        super(layoutResId, data);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, ZhiShiShijie item) {
        ImageView mImg = helper.getView(R.id.img);
        ImageLoadUtils.getInstance().glideLoad(mContext, item.getCover(), mImg);
        helper.setText(R.id.title, item.title);
    }
}
