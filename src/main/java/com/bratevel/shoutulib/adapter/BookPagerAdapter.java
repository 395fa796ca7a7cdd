/*
 * Pages the loans, favourites and messages with Tab_VpAdapter's behaviour unchanged.
 */
package com.bratevel.shoutulib.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * 借阅、收藏、消息的分页：与Tab_VpAdapter相同，一个标题一页。
 */
public class BookPagerAdapter extends Tab_VpAdapter {

    public BookPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(context, fm, fragments, titles);
    }
}
