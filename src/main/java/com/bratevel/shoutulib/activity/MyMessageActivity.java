/*
 * Shows the user's messages in three tabs, "首图通知", "到期提醒" and "欠费提醒", each a separate fragment
 * created with its tab title. initView finds the views. initData builds the titles and fragments
 * and attaches them to the pager through BookPagerAdapter. initListener wires the back button. The
 * pager setup uses views from initView, so initView must run first.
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
import com.bratevel.shoutulib.fragment.DaoqiMsgFragment;
import com.bratevel.shoutulib.fragment.NoticeMsgFragment;
import com.bratevel.shoutulib.fragment.QianfeiMsgFragment;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的消息
 * 
 */
public class MyMessageActivity extends BaseActivity implements View.OnClickListener{
	private TabLayout tablayout;
	private ViewPager viewpager;
	private List<String> tabList = new ArrayList<String>();
	private List<Fragment> fragments = new ArrayList<Fragment>();
	private LinearLayout ll_back;
	private TextView tv_title;
	private int position;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mymsg);
		setDefaultInit();
	}

	@Override
	protected void initView() {
		ll_back = (LinearLayout) findViewById(R.id.ll_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_title.setText("我的消息");
		tablayout = (TabLayout) findViewById(R.id.tablayout);
		viewpager = (ViewPager) findViewById(R.id.viewpager);

	}

	@Override
	protected void initData() {
		addData();
	}

	@Override
	protected void initListener() {
		ll_back.setOnClickListener(this);
	}

	/**
	 * The titles added here and the fragments added in initFragment must keep the same order,
	 * since both lists go to BookPagerAdapter together and are paired by index.
	 */
	private void addData() {
		tabList.add("首图通知");
		tabList.add("到期提醒");
		tabList.add("欠费提醒");
		initFragment();
	}

	private void initFragment() {
		NoticeMsgFragment noticeFragment = NoticeMsgFragment.newInstance("首图通知");
		DaoqiMsgFragment daoqiFragment = DaoqiMsgFragment.newInstance("到期提醒");
		QianfeiMsgFragment qianfeiFragment=QianfeiMsgFragment.newInstance("欠费提醒");
		fragments.add(noticeFragment);
		fragments.add(daoqiFragment);
		fragments.add(qianfeiFragment);
		BookPagerAdapter bookpager = new BookPagerAdapter(mContext, getSupportFragmentManager(), fragments, tabList);
		viewpager.setAdapter(bookpager);
		// setupWithViewPager builds the tab strip from the pager's adapter, so it has to come
		// after setAdapter.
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
