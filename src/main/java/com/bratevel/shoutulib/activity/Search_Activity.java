/*
 * Tabbed search hub: a ViewPager of nine fragments, the first an OPACSearchFragment and the rest
 * ActivEachFragments, linked to a TabLayout whose tabs use custom views from CustTab_VpAdapter.
 * initView must run before initData, which uses the pager, tab strip and back button it binds. The
 * selected tab's title shows at 18sp and the others at 15sp.
 */
package com.bratevel.shoutulib.activity;

import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.CustTab_VpAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.fragment.ActivEachFragment;
import com.bratevel.shoutulib.fragment.OPACSearchFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class Search_Activity extends BaseActivity {

    private Context mContext;
    private LinearLayout back;
    private TabLayout tbBook;
    private ViewPager vpBook;
    private List<Fragment> fragments = new ArrayList<>();
    private CustTab_VpAdapter pagerAdapter;
    private List<String> tableList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Set before setDefaultInit, because initData passes it to the pager adapter.
        mContext = this;
        setDefaultInit();

    }

    @Override
    protected void initView() {
        tbBook = findViewById(R.id.tb_book1);
        vpBook = findViewById(R.id.vp_book1);
        back = (LinearLayout) findViewById(R.id.ll_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

    }

    @Override
    protected void initData() {
        // Each title is both a fragment argument and a tab label, and the count of titles sets the
        // number of pages.
        tableList.add("特色资源");
        tableList.add("特色");
        tableList.add("特色");
        tableList.add("特色资源");
        tableList.add("特源");
        tableList.add("特色资源");
        tableList.add("特色资源");
        tableList.add("特色");
        tableList.add("特色");

        //添加fragment
        fragments.add(new OPACSearchFragment().newInstance(tableList.get(0)));
        // Index 0 already holds the OPAC search page, so each later title gets an
        // ActivEachFragment.
        for (int i = 1; i < tableList.size(); i++) {
            fragments.add(new ActivEachFragment().newInstance(tableList.get(i)));
        }
        pagerAdapter = new CustTab_VpAdapter(mContext, getSupportFragmentManager(), fragments, tableList);
        vpBook.setAdapter(pagerAdapter);
        // A limit of size minus one, 8 here, keeps every page alive off screen, so none is rebuilt
        // when revisited.
        vpBook.setOffscreenPageLimit(tableList.size() - 1);
        tbBook.setupWithViewPager(vpBook);
        // Custom views must be set after setupWithViewPager, which creates the tabs from the
        // adapter.
        for (int i = 0; i < tableList.size(); i++) {
            tbBook.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }
        // Tab 0 starts selected, so its title gets the selected size up front; the listener below
        // handles only later changes.
        final TextView textView = (TextView) tbBook.getTabAt(0).getCustomView().findViewById(R.id.tv_tabName);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        vpBook.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
            }
        });
        // Swaps title sizes: 18sp for the newly selected tab, 15sp for the one just left.
        tbBook.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab arg0) {
                TextView title = (TextView) arg0.getCustomView().findViewById(R.id.tv_tabName);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                title.invalidate();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab arg0) {
                //未选中的置为15sp
                TextView title = (TextView) arg0.getCustomView().findViewById(R.id.tv_tabName);
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                title.invalidate();
            }

            @Override
            public void onTabReselected(TabLayout.Tab arg0) {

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
