/*
 * Creates one CollentGridListViewFragment per title up front and serves them to a pager in title
 * order, so the page count equals the number of titles. Each fragment gets a Bundle that holds its
 * title plus layout options chosen from that title, and the shared InterGetAdapterAndData
 * callback. setEdit and update pass edit state and refresh requests on to these held fragments.
 */
package com.bratevel.shoutulib.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bratevel.shoutulib.fragment.CollentGridListViewFragment;
import com.bratevel.shoutulib.fragment.MyBookFragment;
import com.bratevel.shoutulib.fragment.STBaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的收藏，多分类
 */
public class CollentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Created once in the constructor and kept for the adapter's life. getItem returns these same
     * instances, indexed like listTitle.
     */
    List<STBaseFragment> listFragment = new ArrayList<>();
    List<String> listTitle;

    public CollentPagerAdapter(FragmentManager fm, List<String> listTitle, MyBookFragment.InterGetAdapterAndData interGetAdapterAndData) {
        super(fm);
        this.listTitle = listTitle;
        for (int i = 0; i < listTitle.size(); i++) {
            Bundle bundle = new Bundle();
            String title = listTitle.get(i);
            bundle.putString("title", title);
            // Only these three titles get columnNum 2. Other titles put no columnNum, which leaves
            // the choice to the fragment.
            if (title.equals("科普视频") || title.equals("讲坛") || title.equals("AR/VR")) {
                bundle.putInt("columnNum", 2);
            }
            // Only the title 学术 is flagged to show as a list.
            if (title.equals("学术")) {
                bundle.putBoolean("isListView", true);
            }
            CollentGridListViewFragment fragment = CollentGridListViewFragment.getInstance(bundle);
            fragment.setInterGetAdapterAndData(interGetAdapterAndData);
            listFragment.add(fragment);
        }
    }

    /**
     * @param isEdit   是否处于可编辑状态
     * @param position 界面的标题index
     */
    public void setEdit(boolean isEdit, int position) {
        // position must lie in 0..getCount()-1, otherwise ArrayList.get throws. The edit state
        // reaches that one fragment only.
        STBaseFragment stBaseFragment = listFragment.get(position);
        stBaseFragment.setEdit(isEdit);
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

    /**
     * Calls upDate on every held fragment, including pages that are not currently shown.
     */
    public void update() {
        for (STBaseFragment baf : listFragment) {
            baf.upDate();
        }
    }
}
