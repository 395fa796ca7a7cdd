/*
 * Binds each CollectBean to a row with its title and publish time, and hides the view_line divider
 * under the last row only.
 */
package com.bratevel.shoutulib.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.CollectBean;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.List;

public class CollectListAdapter extends BaseQuickAdapter<CollectBean, BaseViewHolder> {
    public CollectListAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CollectBean item) {
        View view = holder.getView(R.id.view_line);

        LogSuperUtil.i("Tag", "helper.getAdapterPosition" + holder.getAdapterPosition() + "getData().size()" + getData().size());
        // Visibility is set in both branches because rows are recycled. For example, with 5 items
        // only position 4 hides the divider and positions 0 to 3 show it.
        if (holder.getAdapterPosition() == getData().size() - 1) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
        holder.setText(R.id.tv_newstitle, item.title);
        holder.setText(R.id.tv_newsdate, item.pub_time);
    }
}
