/*
 * Lists saved items in three tabs, each a MyCollectEachFragment chosen by a category id. addData
 * builds three BookTabBean entries with ids "1" to "3". It keeps their titles in tabList and the
 * beans in listbean at matching indexes. initFragment then turns each index into a fragment and
 * hands fragments and titles to BookPagerAdapter, which is linked to the TabLayout. initView must
 * run before initData, because listbean and the pager are created there.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.BookPagerAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.BookTabBean;
import com.bratevel.shoutulib.fragment.MyCollectEachFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 所有收藏
 * 
 */
public class MyCollectManageActivity extends BaseActivity implements View.OnClickListener{

	private LinearLayout ll_back;
	private TabLayout tablayout;
	private ViewPager viewpager;
	private TextView tv_title;

	private List<String> tabList = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Parallel to tabList: entry i supplies the id for the fragment under title i.
	 */
	private List<BookTabBean> listbean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_collectmanagelist);
		setDefaultInit();
	}

	@Override
	protected void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的收藏");
		tablayout = (TabLayout) findViewById(R.id.tablayout);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		listbean = new ArrayList<>();
	}

	@Override
	protected void initData() {
		addData();
	}

	@Override
	protected void initListener() {
        ll_back.setOnClickListener(this);
	}
	private void addData() {
		BookTabBean beannew=new BookTabBean();
		beannew.id="1";
		beannew.title="新闻";

		BookTabBean beangg=new BookTabBean();
		beangg.id="2";
		beangg.title="公告";

		BookTabBean beanhd=new BookTabBean();
		beanhd.id="3";
		beanhd.title="活动";

		tabList.add(beannew.title);
		tabList.add(beangg.title);
		tabList.add(beanhd.title);

		listbean.add(beannew);
		listbean.add(beangg);
		listbean.add(beanhd);
		initFragment();
	}
	private void initFragment() {
		// The loop bound comes from tabList but the loop reads listbean, so both lists must have
		// the same length, and adding a tab means adding to both.
		for (int i=0;i<tabList.size();i++){
			// For example, i = 1 gives the bean with id "2" and title "公告".
			MyCollectEachFragment beanFragment=MyCollectEachFragment.newInstance(listbean.get(i).id);
			fragments.add(beanFragment);
		}
		BookPagerAdapter bookpager = new BookPagerAdapter(mContext, getSupportFragmentManager(), fragments, tabList);
		viewpager.setAdapter(bookpager);
		tablayout.setupWithViewPager(viewpager);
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
