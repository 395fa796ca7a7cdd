/*
 * Shows a row of tabs over a ViewPager, with one ActivEachFragment page for each label in
 * tableList. Each page is created with its own label. initView must run before initData, because
 * initData uses the pager and the tab bar it finds.
 */
package com.bratevel.shoutulib.activity;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.Tab_VpAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.fragment.ActivEachFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class Active_ListActivity extends BaseActivity {

    private TabLayout tbBook;
    private ViewPager vpBook;
    private Tab_VpAdapter pagerAdapter;
    /**
     * fragments and tableList are parallel lists: index i holds page i and its label.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> tableList = new ArrayList<>();
    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activelist);
        mContext = Active_ListActivity.this;
        setDefaultInit();
    }

    @Override
    protected void initView() {
        tbBook = (TabLayout) findViewById(R.id.tb_book1);
        vpBook = (ViewPager) findViewById(R.id.vp_book1);
    }

    @Override
    protected void initData() {
        // Repeated labels still each produce their own page, so the pager holds nine pages.
        tableList.add("特色资源");
        tableList.add("特色");
        tableList.add("特色");
        tableList.add("特色资源");
        tableList.add("特源");

        tableList.add("特色资源");
        tableList.add("特色资源");
        tableList.add("特色");
        tableList.add("特色");

        for (int i = 0; i < tableList.size(); i++) {
            // newInstance is called on a throwaway instance. Only the fragment it returns, built
            // from the label, is kept.
            ActivEachFragment fragment = new ActivEachFragment().newInstance(tableList.get(i));
            fragments.add(fragment);
        }

        pagerAdapter = new Tab_VpAdapter(mContext, getSupportFragmentManager(), fragments, tableList);
        vpBook.setAdapter(pagerAdapter);
        // size - 1 is 8, so all nine pages stay in memory together. An empty list would give -1,
        // which ViewPager raises to its minimum of 1.
        vpBook.setOffscreenPageLimit(tableList.size() - 1);
        // Called after setAdapter so that the tabs are built from the adapter's pages.
        tbBook.setupWithViewPager(vpBook);
        vpBook.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void initListener() {

    }
}
