/*
 * Shows the OPAC search history as a list with one keyword per row. BaseCommonAdapter supplies the
 * count and item lookup; this class only builds the row.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevel.shoutulib.R;

import java.util.List;

/**
 * 书目检索的搜索历史：一行一个关键词。The list is the caller's own, so its changes show after
 * notifyDataSetChanged().
 */
public class Adapter_OPACHistory extends BaseCommonAdapter<String> {

    public Adapter_OPACHistory(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        // A row offered for recycling is reused, and only a missing row is inflated. The text is
        // set on every call because a reused row still shows its older keyword.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.item_opac_history, null);
        }
        TextView tvHistory = convertView.findViewById(R.id.tv_history);
        tvHistory.setText(mDataList.get(position));
        return convertView;
    }
}
