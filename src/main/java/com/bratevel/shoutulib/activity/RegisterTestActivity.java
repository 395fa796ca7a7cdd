/*
 * Hosts two registration pages in a ViewPager: FastRegisterFragment at index 0 and
 * RealNameFragment at index 1. Tapping either tab label, or swiping the pager, goes through
 * changeSelect. That method marks the chosen label as selected and shows its indicator view.
 * onCreate calls initView1, initData1 and initListener1 in that order, because the adapter needs
 * mViewPager and the listeners need the tab views.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.RegisterViewPagerAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.fragment.FastRegisterFragment;
import com.bratevel.shoutulib.fragment.RealNameFragment;

import java.util.ArrayList;
import java.util.List;

public class RegisterTestActivity extends BaseActivity implements
        View.OnClickListener {

    private ViewPager mViewPager;//左右滑动页面
    private LinearLayout top_bar;
    private TextView fast_text, real_name_text;

    private int lastColumnCheckIndex = 0;
    private int columnSelectIndex = 0;

    /**
     * The list order sets the page indexes, and it must match changeSelect's 0 and 1 and the tabs'
     * setCurrentItem calls.
     */
    private List<Fragment> mFragmentList;//界面集合

    private View view_real_name, view_fast;

    private RegisterViewPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.register);
        initView1();
        initData1();
        initListener1();
    }

    private void initData1() {
        mFragmentList = new ArrayList<Fragment>();
        FastRegisterFragment fastRegisterFragment = new FastRegisterFragment();
        RealNameFragment realNameFragment = new RealNameFragment();
        mFragmentList.add(fastRegisterFragment);
        mFragmentList.add(realNameFragment);
        mPagerAdapter = new RegisterViewPagerAdapter(
                getSupportFragmentManager(), mFragmentList);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // The page listener is attached only later in initListener1, so the initial tab highlight
        // is set here directly.
        changeSelect(0);
    }

    private void initListener1() {
        fast_text.setOnClickListener(this);
        real_name_text.setOnClickListener(this);

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {

                // Switches on the pager's current item rather than the position argument, and
                // ignores any index other than 0 and 1.
                int count = mViewPager.getCurrentItem();
                switch (count) {
                    case 0:
                        changeSelect(0);
                        break;
                    case 1:
                        changeSelect(1);
                        break;
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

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

    /** 顶部栏目栏控件实例化 */
    private void initView1() {
        LinearLayout back = (LinearLayout) findViewById(R.id.back);
        back.setOnClickListener(this);
        top_bar = (LinearLayout) findViewById(R.id.top_bar);

        fast_text = (TextView) findViewById(R.id.fast_text);
        real_name_text = (TextView) findViewById(R.id.real_name_text);

        mViewPager = (ViewPager) findViewById(R.id.viewpager_register);

        view_real_name = (View) findViewById(R.id.view_real_name);

        view_fast = (View) findViewById(R.id.view_fast);
    }

    @Override
    public void onClick(View view) {
        int vid = view.getId();
        switch (vid) {
            case R.id.back:
                finish();
                break;
            case R.id.real_name_text:
                // Updates the highlight first and then moves the pager. If the page actually
                // changes, the page listener calls changeSelect again with the same index, which
                // leaves the same state.
                changeSelect(1);
                // 选择第二项
                mViewPager.setCurrentItem(1);
                break;
            case R.id.fast_text:
                changeSelect(0);
                // 选择第一项
                mViewPager.setCurrentItem(0);
                break;
            default:
                break;
        }
    }

    /**
     * 改变中间栏的选中
     * @param which 0：快捷注册；1：实名注册
     */
    private void changeSelect(int which) {

        // Any value other than 0 selects the real-name tab. INVISIBLE rather than GONE keeps the
        // hidden indicator's layout space.
        if (which == 0) {
            fast_text.setSelected(true);
            real_name_text.setSelected(false);

            view_fast.setVisibility(View.VISIBLE);
            view_real_name.setVisibility(View.INVISIBLE);
        } else {
            fast_text.setSelected(false);
            real_name_text.setSelected(true);

            view_real_name.setVisibility(View.VISIBLE);
            view_fast.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * BaseActivity's hooks are left empty here; setup runs in the methods with the 1 suffix that
     * onCreate calls.
     */
    @Override
    protected void initData() {
    }

    @Override
    protected void initListener() {
    }

    @Override
    protected void initView() {
    }
}
