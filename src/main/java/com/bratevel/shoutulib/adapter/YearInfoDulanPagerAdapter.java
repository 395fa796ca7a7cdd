/*
 * Creates one DulanGridListViewFragment per title, hands each one the issue list mapped to that
 * title plus a shared bean, and serves the fragments to a view pager by index. The data goes in
 * through setters rather than arguments, so instantiateItem re-injects it into any fragment that
 * the FragmentManager supplies in place of the one built here.
 */
package com.bratevel.shoutulib.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bratevel.shoutulib.bean.org.dulan.DulanIssue;
import com.bratevel.shoutulib.fragment.DulanGridListViewFragment;
import com.bratevel.shoutulib.odata.ODataBaseBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class YearInfoDulanPagerAdapter extends FragmentPagerAdapter {
    List<String> listTitle;
    List<DulanGridListViewFragment> listFragment = new ArrayList<DulanGridListViewFragment>();
    /**
     * Kept so that instantiateItem can look up a position's issue list again.
     */
    Map<String, List<DulanIssue>> map;
    ODataBaseBean oDataBaseBean;

    public YearInfoDulanPagerAdapter(FragmentManager fm, List<String> listTitle, Map<String, List<DulanIssue>> map, ODataBaseBean oDataBaseBean) {
        super(fm);
        this.listTitle = listTitle;
        this.map = map;
        this.oDataBaseBean = oDataBaseBean;
        for (int i = 0; i < listTitle.size(); i++) {
            Bundle args = new Bundle();
            args.putBoolean("isListView", false);//判断是否是listview fragment
            DulanGridListViewFragment fragment = DulanGridListViewFragment.getInstance(args);
            // A title with no entry in the map yields null, which is passed to the fragment as it
            // is.
            List<DulanIssue> listDulanIssue = map.get(listTitle.get(i));
            fragment.setIssueList(listDulanIssue);
            fragment.setoDataBaseBean(oDataBaseBean);
            listFragment.add(fragment);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // FragmentPagerAdapter first reuses a fragment already registered under this position's
        // tag and calls getItem only when none exists. After a state restore, the returned
        // fragment can therefore be a different instance from listFragment's entry and lack the
        // setter data, so the check below repeats the setters for it.
        Object item = super.instantiateItem(container, position);
        if (item != listFragment.get(position) && item instanceof DulanGridListViewFragment) {
            DulanGridListViewFragment fragment = (DulanGridListViewFragment) item;
            fragment.setIssueList(map.get(listTitle.get(position)));
            fragment.setoDataBaseBean(oDataBaseBean);
        }
        return item;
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
