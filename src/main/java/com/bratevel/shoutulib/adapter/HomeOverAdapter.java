/*
 * Binds a HomeItem to a grid cell. BaseQuickAdapter inflates the layout given to the constructor
 * and calls convert for each cell it binds.
 */
package com.bratevel.shoutulib.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.HomeItem;

import java.util.List;

/**
 * 首页资源入口、“猜你在找”的格子：本地图标和名称。The layout passed in must hold iv_item and
 * tv_item.
 */
public class HomeOverAdapter extends BaseQuickAdapter<HomeItem, BaseViewHolder> {

    public HomeOverAdapter(int layoutResId, List<HomeItem> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeItem item) {
        ImageView ivItem = holder.getView(R.id.iv_item);
        // The icon is a local drawable id, so it is set directly and nothing is loaded from the
        // network.
        ivItem.setImageResource(item.getImageResource());
        holder.setText(R.id.tv_item, item.getTitle());
    }
}
