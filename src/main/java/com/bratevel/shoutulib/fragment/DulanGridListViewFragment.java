/*
 * Shows a caller-supplied list of issues, either as a single column or as a three-column grid.
 * initView reads "isListView" and "title" from mBinder, builds the adapter and picks the layout
 * manager. It also turns off pull-to-refresh and load-more, so the only data is what setIssueList
 * supplies. loadData switches between the empty view and the content based on the size of mData.
 * Tapping an item copies its thumbnail into the shared oDataBaseBean as the cover and opens the
 * reader through ToReadActivityUtils.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.DulanYearInfoAdapter;
import com.bratevel.shoutulib.bean.org.dulan.DulanIssue;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class DulanGridListViewFragment extends STBaseFragment<DulanIssue> {

	private String title;
	DulanYearInfoAdapter zhishiShijieAdapter;
	private boolean isListView = false;
	ODataBaseBean oDataBaseBean;
	View view;

	public void setoDataBaseBean(ODataBaseBean oDataBaseBean) {
		this.oDataBaseBean = oDataBaseBean;
	}


	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public View initView() {
		// Without mBinder the grid layout is used and title stays null.
		if (mBinder != null) {
			isListView = mBinder.getBoolean("isListView", false);
			title = mBinder.getString("title");
		}
		view = View.inflate(getContext(), R.layout.fragment_listview, null);
		listview = (RecyclerView) view.findViewById(R.id.listview);
		// The adapter is created before the layout manager is chosen and before it is attached at
		// the end of initView.
		initadapter();
		mSmartRefreshLayoutView = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
		if (isListView) {
			listview.setLayoutManager(new LinearLayoutManager(mActivity));
		} else {
			// Grid mode shows three items per row.
			listview.setLayoutManager(new GridLayoutManager(mActivity, 3));
		}
		zhishiShijieAdapter.setNewData(mData);
		listview.setAdapter(zhishiShijieAdapter);
		addEmptyView((FrameLayout) view.findViewById(R.id.frameLayout));
		// No request is made here; this only switches between the empty view and the list for
		// whatever mData already holds.
		loadData();
		mSmartRefreshLayoutView.setEnableRefresh(false);
		mSmartRefreshLayoutView.setEnableLoadMore(false);

		return view;
	}


	private void initadapter() {
		zhishiShijieAdapter = new DulanYearInfoAdapter(R.layout.item_grid_yearinfoview, mData);
		zhishiShijieAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				// If setoDataBaseBean was never called, tapping an item does nothing.
				if (oDataBaseBean != null) {
					// The cover is overwritten on the shared bean at each tap, before navigation,
					// so the reader gets the tapped item's thumbnail.
					oDataBaseBean.setCover(zhishiShijieAdapter.getData().get(position).getThumbnail());
					ToReadActivityUtils.gotoAcitivty(mActivity, oDataBaseBean, zhishiShijieAdapter.getData().get(position));
				}
			}
		});
	}


	@Override
	protected void OnRefresh() {
		super.OnRefresh();
	}

	private void loadData() {
		if (mData.size() == 0) {
			showEmptyView();
		} else {
			showContentView();
			// The null check covers setIssueList being called before initView has created the
			// adapter.
			if (zhishiShijieAdapter != null) {
				zhishiShijieAdapter.setNewData(mData);
			}
		}
	}

	@Override
	protected void OnLoadMore() {
		super.OnLoadMore();
	}

	public void setIssueList(List<DulanIssue> issuelist) {
		// Replaces the base class's list reference, then refreshes the empty/content state and
		// adapter contents through loadData.
		mData = issuelist;
		loadData();
	}

	public static DulanGridListViewFragment getInstance(Bundle bundle) {
		DulanGridListViewFragment elGridListViewFragment = new DulanGridListViewFragment();
		// A null bundle leaves the fragment without arguments.
		if (bundle != null) {
			elGridListViewFragment.setArguments(bundle);
		}
		return elGridListViewFragment;
	}
}
