/*
 * Feeds the registration pager from a fixed fragment list and supplies no page titles.
 */
package com.bratevel.shoutulib.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 注册页的ViewPager：第i页是第i个Fragment（快速注册、实名注册），页签由注册页自己画。
 */
public class RegisterViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> mFragmentList;

    public RegisterViewPagerAdapter(FragmentManager fm, List<Fragment> fragmentList) {
        super(fm);
        this.mFragmentList = fragmentList;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its manager holds no fragment for the position
        // yet; after that it reuses the fragment it has.
        return mFragmentList.get(position);
    }

    @Override
    public int getCount() {
        return mFragmentList.size();
    }
}
