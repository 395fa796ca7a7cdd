/*
 * Adapts catalog entry strings to list rows. It reads the list from an OnCatalogListener on every
 * call and keeps no copy, so count, items and row text all come from the listener's current list.
 */
package com.drarorel.android.epub3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

public class CatalogListAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    OnCatalogListener mListener;


    public CatalogListAdapter(Context context, OnCatalogListener mListener) {
        super();
        if (context != null) {
            this.mInflater = LayoutInflater.from(context);
        }
        this.mListener = mListener;
    }

    @Override
    public int getCount() {

        // A null listener gives an empty list. Otherwise the size is read fresh each time, so the
        // list must not shrink between getCount and getView, or indexes go out of range.
        return mListener == null ? 0 :  mListener.getList().size();
    }

    @Override
    public Object getItem(int i) {
        return mListener == null ? null: mListener.getList().get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {

            holder = new ViewHolder();

            // Rows are inflated without a parent, and the holder caches the TextView so reused
            // rows skip findViewById; the row layout must contain tv_text.
            convertView = mInflater.inflate(
                    R.layout.epub3_cataloglist_row, null);
            holder.text = (TextView) convertView.findViewById(R.id.tv_text);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (mListener != null) {
            holder.text.setText(mListener.getList().get(i));
        }
        return convertView;
    }

    /**
     * 目录数据提供及点击事件监听
     */
    public interface OnCatalogListener {
        public void onClick(int index);

        public List<String> getList();
    }

    public final class ViewHolder {
        public TextView text;
    }
}
