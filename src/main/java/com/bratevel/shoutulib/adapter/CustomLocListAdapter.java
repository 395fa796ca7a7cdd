/*
 * Backs a ListView of branch-library summaries. Each row shows its library name, colored blue when
 * it equals the stored selection string and black otherwise. Callers change the selection through
 * setSelectedLibrary or clearSelection, and both call notifyDataSetChanged so visible rows are
 * rebound with the new colors. getSelectedPosition and getSelectedItem find the first row whose
 * library equals that string. The constructor keeps the caller's list reference rather than
 * copying it, so the caller's edits show after the next refresh.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.GuancangSearchListBeanOld;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.List;

/**
 * 分馆列表 Adapter，选中项文字高亮
 */
public class CustomLocListAdapter extends BaseAdapter {
    // 上下文
    private Context context;
    // 当前选中的library值
    private String selectedLibrary = "";

    private LayoutInflater inflater;
    /**
     * Held by reference; a null list makes getCount report 0 rows and getItem return null.
     */
    private List<GuancangSearchListBeanOld.LibrarySummary> dataList; // 原始数据

    public CustomLocListAdapter(Context context, List<GuancangSearchListBeanOld.LibrarySummary> dataList) {
        this.context = context;
        this.dataList = dataList;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList != null ? dataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return dataList != null ? dataList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row index serves as the id, so ids shift if the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A holder is inflated and cached only for a new row; a recycled row reuses the TextView
        // found earlier instead of calling findViewById again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_list, parent, false);
            holder = new ViewHolder();

            holder.tvName = convertView.findViewById(R.id.tvItemName);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both color branches below must set a color, because a recycled row may still be blue
        // from a previously selected item.
        GuancangSearchListBeanOld.LibrarySummary model = dataList.get(position);

        // 设置文本
        holder.tvName.setText(model.library);

        LogSuperUtil.d("zzhtest", "item library:" + model.library);
        LogSuperUtil.d("zzhtest", "selectedLibrary :" + selectedLibrary);
        // 关键：判断是否匹配传入的string，匹配则高亮
        if (model.library != null && model.library.equals(selectedLibrary)) {
            // 文字变成蓝色
            holder.tvName.setTextColor(context.getResources().getColor(R.color.common_blue));
        } else {
            // 恢复黑色
            holder.tvName.setTextColor(context.getResources().getColor(android.R.color.black));
        }

        return convertView;
    }

    // ====================== 对外提供的设置方法 ======================
    public void setSelectedLibrary(String library) {
        // Rebinds all visible rows so the old selection turns black and the new one blue.
        this.selectedLibrary = library;
        // 调用父类的方法，通知ListView刷新当前可见列表项
        notifyDataSetChanged();
    }

    public String getSelectedLibrary() {
        return selectedLibrary;
    }

    /**
     * 获取当前选中项的索引
     *
     * @return 选中项的索引，如果未选中则返回-1
     */
    public int getSelectedPosition() {
        // An empty selection means nothing is selected, so -1 is returned without scanning.
        if (dataList == null || selectedLibrary.isEmpty()) {
            return -1;
        }

        // Linear scan that returns the first matching index. If rows 2 and 5 are both named "X",
        // selecting "X" yields 2, although both rows render blue.
        for (int i = 0; i < dataList.size(); i++) {
            GuancangSearchListBeanOld.LibrarySummary item = dataList.get(i);
            if (item.library != null && item.library.equals(selectedLibrary)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获取当前选中的数据项
     *
     * @return 选中的LibrarySummary对象，如果未选中则返回null
     */
    public GuancangSearchListBeanOld.LibrarySummary getSelectedItem() {
        if (dataList == null || selectedLibrary.isEmpty()) {
            return null;
        }

        // Same first-match rule as getSelectedPosition, but it returns the item instead of its
        // index.
        for (GuancangSearchListBeanOld.LibrarySummary item : dataList) {
            if (item.library != null && item.library.equals(selectedLibrary)) {
                return item;
            }
        }
        return null;
    }

    /**
     * 清除选中状态
     */
    public void clearSelection() {
        // The empty string is the no-selection value that the getters test for; a row whose own
        // library is "" still matches it in getView and turns blue.
        setSelectedLibrary("");
    }

    // ====================== ViewHolder 复用类 ======================
    static class ViewHolder {
        TextView tvName;
    }


}
