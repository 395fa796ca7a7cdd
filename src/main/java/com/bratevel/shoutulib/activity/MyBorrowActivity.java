/*
 * Shows the user's loans as two swipeable tabs, "在借" and "历史", each backed by its own fragment
 * through BookPagerAdapter. initView looks up the views. initData builds the tabs and pager, then
 * reads the starting tab from the "position" intent extra. initListener wires the back button.
 * initView has to run before initData, because the pager setup uses the views it finds.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.BookPagerAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.fragment.HisBorrowFragment;
import com.bratevel.shoutulib.fragment.NowBorrowFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

public class MyBorrowActivity extends BaseActivity implements View.OnClickListener{

	private TabLayout tablayout;
	private ViewPager viewpager;
	private List<String> tabList = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private LinearLayout ll_back;
	private TextView tv_title;
	/**
	 * Index of the tab to open with, taken from the "position" extra with a default of 0; only 0
	 * and 1 name a tab here.
	 */
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myborrow);
		setDefaultInit();
	}

	@Override
	protected void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的借阅");
		tablayout = (TabLayout) findViewById(R.id.tablayout);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		
	}

	@Override
	protected void initData() {
		addData();
		Intent intent=getIntent();
		// This is read after addData has already posted the tab selection, which still works
		// because the delayed task reads the field when it runs, not when it is posted.
		position = intent.getIntExtra("position", 0);
	}

	@Override
	protected void initListener() {
		ll_back.setOnClickListener(this);
	}

	private void addData() {
		tabList.add("在借");
		tabList.add("历史");
		initFragment();
	}

	/**
	 * Fragments and titles are added in the same order, so fragment i sits under title i.
	 */
	private void initFragment() {
		NowBorrowFragment borrowFragment = NowBorrowFragment.newInstance("在借");
		HisBorrowFragment hisFragment = HisBorrowFragment.newInstance("历史");
		fragments.add(borrowFragment);
		fragments.add(hisFragment);
		BookPagerAdapter bookpager = new BookPagerAdapter(mContext, getSupportFragmentManager(), fragments, tabList);
		viewpager.setAdapter(bookpager);
		tablayout.setupWithViewPager(viewpager);
		// 延迟选中初始标签
		tablayout.postDelayed(new Runnable() {
			  @Override
			  public void run() {
				  // With position 1 the "历史" tab is selected about 100 ms after setup, and the
				  // linked pager follows it.
				  tablayout.getTabAt(position).select();
			  }
			},100);

	}
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id != R.id.ll_back) {
			return;
		}
		finish();
	}
}
