/*
 * Base for paged list screens: goNet asks Odata for the next page of T, using the number of items
 * already held as the start offset, and appends the results to mData. The refresh layout drives
 * it: pull to refresh clears the list and fetches from offset 0, and load more fetches again until
 * mData holds as many items as the server count kept in TotalNum. Subclasses supply the layout,
 * the adapter and the hook methods.
 */
package com.bratevel.shoutulib.activity;

import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.base.BaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewActivity<T> extends BaseActivity {

    protected List<T> mData = new ArrayList<>();
    protected SmartRefreshLayout mSmartRefreshLayoutView;
    protected RecyclerView listview;
    protected BaseQuickAdapter mAdapter;
    protected int TotalNum = 0;
    protected OdataBean odataBean = new OdataBean();//请求参数
    /**
     * Kept from the last goNet call so the refresh and load-more listeners can repeat the request;
     * a subclass must call goNet once before either listener fires.
     */
    protected Class<T> tClass;

    /**
     * 网络请求
     */
    protected void goNet(Class<T> tClass) {
        this.tClass = tClass;
        // The offset equals the number of items already loaded: with 20 items held, the next
        // request starts at 20, and after a refresh clears the list it starts at 0.
        odataBean.start = mData.size();
        Odata.GetList(new Odata.OnOdataBeanListen<T>() {
            @Override
            public void onSucced(List<T> list, RspInfo rspInfo) {
                // The server's total count, compared against mData.size() in the load-more
                // listener.
                TotalNum = rspInfo.Count;
                finishLoadMoreAndRefresh();
                // An empty page switches to the empty view; a non-empty one is appended to mData,
                // the list the adapter is notified about.
                if (list.size() == 0) {
                    showEmptyView();
                } else {
                    showContentView();
                    mData.addAll(list);
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(String msg) {
                finishLoadMoreAndRefresh();
                // A failed request shows the empty view only when nothing has been loaded yet, so
                // earlier pages stay visible.
                if (mData.size()==0){
                    showEmptyView();
                }else {
                    showContentView();
                }
            }
        }, odataBean, tClass);


    }


    protected void finishLoadMoreAndRefresh() {
        // The layout is used without a null check, so it must be set before any request completes.
        mSmartRefreshLayoutView.finishLoadMore();
        mSmartRefreshLayoutView.finishRefresh();

    }


    @Override
    protected void initView() {
        // Only the parts a subclass has assigned before this runs are wired up.
        if (mSmartRefreshLayoutView != null) {
            mSmartRefreshLayoutView.setEnableLoadMore(true);
            mSmartRefreshLayoutView.setEnableRefresh(true);
            mSmartRefreshLayoutView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh(RefreshLayout refreshlayout) {
                    mData.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                    TotalNum = 0;
                    goNet(tClass);
                    OnRefresh();
                }
            });
            mSmartRefreshLayoutView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshlayout) {
                    // For example, with TotalNum 45 and 45 items held, load more only shows a
                    // toast and ends the loading state without a request.
                    if (mData.size() >= TotalNum) {
                        Toast.makeText(mContext, "没有更多了", Toast.LENGTH_SHORT).show();
                        mSmartRefreshLayoutView.finishLoadMore();
                    } else {
                        goNet(tClass);
                        OnLoadMore();
                    }
                }
            });
        }
        if (mAdapter != null) {


            mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The position is used directly as an index into mData, so the adapter must
                    // list items in mData's order.
                    OnClickItem(position, mData.get(position));
                }
            });
        }


    }

    protected void OnRefresh() {
    }

    protected void OnLoadMore() {
    }

    protected void OnClickItem(int position, T t) {
    }
}
