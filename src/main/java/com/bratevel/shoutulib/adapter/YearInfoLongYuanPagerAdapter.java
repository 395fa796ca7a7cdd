/*
 * Creates one LongyuanGridListViewFragment per title, marks each as a grid rather than a list,
 * feeds each the issues mapped to its title and the shared bean through setters, and returns the
 * fragments to a view pager by index.
 */
package com.bratevel.shoutulib.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bratevel.shoutulib.bean.org.longyuan.LongYuanIssue;
import com.bratevel.shoutulib.fragment.LongyuanGridListViewFragment;
import com.bratevel.shoutulib.odata.ODataBaseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YearInfoLongYuanPagerAdapter extends FragmentPagerAdapter {
    List<String> listTitle;
    /**
     * Parallel to listTitle: the fragment at index i belongs to title i, and getCount follows this
     * list.
     */
    List<LongyuanGridListViewFragment> listFragment = new ArrayList<LongyuanGridListViewFragment>();

    public YearInfoLongYuanPagerAdapter(FragmentManager fm, List<String> listTitle, Map<String, List<LongYuanIssue>> map, ODataBaseBean oDataBaseBean) {
        super(fm);
        this.listTitle = listTitle;
        for (int i = 0; i < listTitle.size(); i++) {
            Bundle args = new Bundle();
            args.putBoolean("isListView", false);//判断是否是listview fragment
            LongyuanGridListViewFragment fragment = LongyuanGridListViewFragment.getInstance(args);
            // A title with no entry in the map gives a null issue list. The map and the bean are
            // used only in this loop and are not kept, so their data reaches only the instances
            // built here.
            List<LongYuanIssue> listLongYuanIssue = map.get(listTitle.get(i));
            fragment.setIssueList(listLongYuanIssue);
            fragment.setoDataBaseBean(oDataBaseBean);
            listFragment.add(fragment);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return listTitle.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        return listFragment.get(position);
    }

    @Override
    public int getCount() {
        return listFragment.size();
    }
}
