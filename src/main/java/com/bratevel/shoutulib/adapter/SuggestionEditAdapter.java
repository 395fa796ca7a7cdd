/*
 * Backs a grid of up to three picked image paths, followed by an add-picture tile while fewer than
 * three are held. getCount and getItemView follow the same rule: the slot right after the last
 * path is the add tile, and every other slot shows the path at its own index.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.imageload.GlideImageLoaderUtil;

import java.util.List;

public class SuggestionEditAdapter extends BaseCommonAdapter<String> {

    public SuggestionEditAdapter(Context context, List mList) {
        super(context, mList);
    }

    @Override
    public int getCount() {
        // The count is the list size plus one, capped at 3: 0 paths give 1 cell, 2 paths give 3
        // cells, and 3 or more give 3 cells with no add tile.
        return super.getCount() + 1 <= 3 ? super.getCount() + 1 : 3;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Inflates only when no recycled view is supplied, and caches the two child views in a tag
        // holder for reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_gridview_suggestion_edit, null);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_item_suggestion_edit);
            holder.tv = (TextView) convertView.findViewById(R.id.tv_item_suggestion_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mDataList.size() < 3) {
            // This branch is reached only when fewer than three paths exist, so this position is
            // the extra cell that getCount adds. The text is shown here and hidden in the other
            // branches because views are reused.
            if (position == mDataList.size()) {
                holder.iv.setImageResource(R.drawable.icon_add_pic);
                GlideImageLoaderUtil.builder(mContext).loadLocal(holder.iv,R.drawable.icon_add_pic);
                holder.tv.setVisibility(View.VISIBLE);
            } else {
                holder.tv.setVisibility(View.INVISIBLE);
                String path = mDataList.get(position);
                GlideImageLoaderUtil.builder(mContext).load(path, holder.iv);
            }
        } else {
            holder.tv.setVisibility(View.INVISIBLE);
            String path = mDataList.get(position);
            GlideImageLoaderUtil.builder(mContext).load(path, holder.iv);
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv;
        TextView tv;
    }
}
