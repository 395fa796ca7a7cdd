/*
 * Adds a tab-view builder to Tab_VpAdapter's pages and titles, reading the same mTitles list that
 * getPageTitle uses.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.bratevel.shoutulib.R;

import java.util.List;

/**
 * Tab_VpAdapter whose tabs get a custom view: getTabView(i) shows title i in R.id.tv_tabName, the
 * text the caller enlarges for the selected tab.
 */
public class CustTab_VpAdapter extends Tab_VpAdapter {

    public CustTab_VpAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(context, fm, fragments, titles);
    }

    public View getTabView(int position) {
        // A new view is inflated on every call and nothing is reused. It is inflated with no
        // parent, so the root's layout_ attributes in item_custtab are not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_custtab, null);
        TextView tvTabName = view.findViewById(R.id.tv_tabName);
        tvTabName.setText(mTitles.get(position));
        return view;
    }
}
