/*
 * Renders each TextTabData as a text row. mTargetField is fixed at construction and has no setter,
 * so showing a different selection needs a new adapter.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.TextTabData;

import java.util.List;

/**
 * FieldPopWindow的下拉列表：一行一个检索字段，文字等于targetField的一行（当前所选）标成蓝色。
 */
public class FieldPopAdapter extends BaseCommonAdapter<TextTabData> {

    private String mTargetField;

    public FieldPopAdapter(Context context, List<TextTabData> fieldList, String targetField) {
        super(context, fieldList);
        this.mTargetField = targetField;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.layout_search_field_cell, null);
        }
        TextView title = convertView.findViewById(R.id.title);
        TextTabData field = mDataList.get(position);
        title.setText(field.getText());
        // TextUtils.equals accepts nulls: a null target matches only a field whose text is null
        // too.
        boolean selected = TextUtils.equals(field.getText(), mTargetField);
        // One of the two colours is set on every bind, so a recycled row that was blue turns black
        // when it shows another field.
        title.setTextColor(mContext.getResources().getColor(selected ? R.color.common_blue : android.R.color.black));
        return convertView;
    }
}
