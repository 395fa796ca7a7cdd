/*
 * Pairs fragment pages with titles by index for a ViewPager. The fields are protected so that
 * subclasses, such as CustTab_VpAdapter, can build tab views from the same titles and context.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager的Fragment适配器：第i页是fragments的第i个，标题是titles的第i个（TabLayout的
 * setupWithViewPager从这里取标题）。
 */
public class Tab_VpAdapter extends FragmentPagerAdapter {

    protected Context mContext;
    protected List<Fragment> mFragments;
    protected List<String> mTitles;

    public Tab_VpAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.mContext = context;
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count follows the fragment list, so titles needs at least as many entries, or
        // getPageTitle throws for the last pages.
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mTitles.get(position);
    }
}
