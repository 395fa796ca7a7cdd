/*
 * Base for list fragments that pairs a SmartRefreshLayout with an EmptyView and a shared mData
 * list. A subclass assigns mSmartRefreshLayoutView before onViewCreated runs and overrides
 * OnRefresh and OnLoadMore to fetch data. Pull-to-refresh first clears mData and TotalNum;
 * load-more reaches OnLoadMore only while mData holds fewer items than TotalNum. The show methods
 * switch the EmptyView between its states once addEmptyView has created it.
 */
package com.bratevel.shoutulib.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.view.EmptyView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class STBaseFragment<T> extends BaseFragment {
    protected Bundle mBinder;
    protected List<T> mData = new ArrayList<>();
    protected SmartRefreshLayout mSmartRefreshLayoutView;
    protected EmptyView emptyView;
    protected BaseQuickAdapter mAdapter;
    protected int TotalNum;
    protected RecyclerView listview;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android returns null here when no arguments were set, as happens when a getInstance
        // factory is given a null bundle.
        mBinder = getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only if a subclass set the layout before this point; otherwise
        // refresh and load-more stay unwired.
        if (mSmartRefreshLayoutView != null) {
            mSmartRefreshLayoutView.setEnableLoadMore(true);//启用加载
            mSmartRefreshLayoutView.setEnableRefresh(true);//启用刷新
            mSmartRefreshLayoutView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshLayout) {
                    mData.clear();
                    // TotalNum is reset along with the list, so until OnRefresh stores a new
                    // total, a load-more sees 0 >= 0 and stops.
                    TotalNum = 0;
                    OnRefresh();
                }
            });
            mSmartRefreshLayoutView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // For example, 20 items with TotalNum 45 goes on to OnLoadMore, while 45 of 45
                    // shows the toast and only closes the footer.
                    if (mData.size() >= TotalNum) {
                        Toast.makeText(mActivity, "没有更多了", Toast.LENGTH_SHORT).show();
                        mSmartRefreshLayoutView.finishLoadMore();
                    } else {
                        OnLoadMore();
                    }
                }
            });
        }
    }

    protected void OnLoadMore() {

    }

    protected void OnRefresh() {

    }

    /**
     * There is no null check here, so callers need mSmartRefreshLayoutView to be set.
     */
    protected void finishLoadMoreAndRefresh() {
        mSmartRefreshLayoutView.finishLoadMore();
        mSmartRefreshLayoutView.finishRefresh();
    }

    /**
     * Must be called before the show methods, which do nothing while emptyView is null; the new
     * view starts in the loading state.
     */
    protected void addEmptyView(FrameLayout frameLayout) {
        emptyView = new EmptyView(getContext());
        frameLayout.addView(emptyView);
        emptyView.showLoading();
    }

    protected void showLoadingView() {
        if (emptyView != null)
            emptyView.showLoading();
    }

    protected void showErrorView() {
        if (emptyView != null)
            emptyView.showError();
    }

    protected void showEmptyView() {
        if (emptyView != null)
            emptyView.showEmpty();

    }


    protected void showContentView() {
        if (emptyView != null)
            emptyView.showContent();

    }

    public void setEdit(boolean edit) {

    }

    public void upDate() {

    }
}
