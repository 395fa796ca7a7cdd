/*
 * Shared base for list adapters: it keeps the context and the data list, answers count, item and
 * id from that list, and passes getView straight on to the subclass's getItemView.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用的BaseAdapter：持有上下文和数据列表，一项一行，行视图由子类的getItemView给出。
 */
public abstract class BaseCommonAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mDataList;

    public BaseCommonAdapter(Context context, List<T> dataList) {
        this.mContext = context;
        this.mDataList = dataList;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn.
        return mDataList == null ? 0 : mDataList.size();
    }

    /**
     * A cell a subclass adds after the data (an "add" cell) has no item.
     */
    @Override
    public Object getItem(int position) {
        return position < mDataList.size() ? mDataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItemView(position, convertView, parent);
    }

    protected abstract View getItemView(int position, View convertView, ViewGroup parent);
}
