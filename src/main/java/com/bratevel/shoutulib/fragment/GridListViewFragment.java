/*
 * Shows OData query results in a RecyclerView, as one column or as a grid, with refresh and
 * load-more hooks from the base class. Each load asks Odata.GetList for items starting at the
 * current size of mData and appends the result, so paging follows how many items are already held.
 * setQ, setTabName and setQ_and_TabName change the shared odataBean, clear the data and reload.
 * When a query returns nothing and isLoadEmptyData was requested, it retries once with an empty
 * query.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.ODataBaseBeanAdapter;
import com.bratevel.shoutulib.bean.org.InterOnNumChanged;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class GridListViewFragment extends STBaseFragment<ODataBaseBean> {

    OdataBean odataBean;
    ODataBaseBeanAdapter zhishiShijieAdapter;
    View view;
    private boolean isListView = false;
    private boolean isLoadAdapterLister = false;
    /**
     * Set from mBinder in initView; enables the single empty-query retry when a result is empty.
     */
    private boolean isNeedLoadEmptyData = false;
    /**
     * Records that the empty-query retry has already run, so it cannot loop, and suppresses the
     * count report for that retry.
     */
    private boolean isLoadEmptyDataed = false;
    private int columnNum = 3;
    InterOnNumChanged interOnNumChanged;
    /**
     * Element type passed to Odata.GetList for the returned items.
     */
    private Class<ODataBaseBean> tClass= ODataBaseBean.class;
    public GridListViewFragment() {
    }


    public void setQ(String q) {
        // Resetting the flag lets the new query fall back to the empty query once more; clearing
        // mData makes loadData start at offset 0.
        isLoadEmptyDataed = false;
        odataBean.query = q;
        mData.clear();
        loadData();
    }


    /***
     * 设置查询条件
     * @param q
     * @param tabName
     ***/
    public void setQ_and_TabName(String q, String tabName) {
        isLoadEmptyDataed = false;
        odataBean.query = q;
        odataBean.type = tabName;
        mData.clear();
        loadData();
    }

    /***
     * 设置标签
     * @param tabName
     ***/
    public void setTabName(String tabName) {
        isLoadEmptyDataed = false;
        odataBean.type = tabName;
        mData.clear();
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The adapter comes from the activity only when it implements InterOnNumChanged. Otherwise
        // zhishiShijieAdapter stays null.
        if(getActivity() instanceof InterOnNumChanged){
            interOnNumChanged = (InterOnNumChanged) getActivity();
        }
    }

    @Override
    public View initView() {
        // Keys read here are "isListView", "isLoadEmptyData" and "columnNum" (default 3); the
        // OdataBean below is stored under its simple class name.
        if (mBinder != null) {
            isListView = mBinder.getBoolean("isListView", false);
            isNeedLoadEmptyData = mBinder.getBoolean("isLoadEmptyData", false);
            columnNum = mBinder.getInt("columnNum", 3);
        }
        view = View.inflate(getContext(), R.layout.fragment_listview, null);
        listview = (RecyclerView) view.findViewById(R.id.listview);
        mSmartRefreshLayoutView = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);
        //设置说有的内容
        odataBean = (OdataBean) mBinder.getSerializable(OdataBean.class.getSimpleName());
        if (isListView) {
            listview.setLayoutManager(new LinearLayoutManager(mActivity));
        } else {
            listview.setLayoutManager(new GridLayoutManager(mActivity, columnNum));
        }

        mData.clear();

        if (interOnNumChanged != null){
            zhishiShijieAdapter = interOnNumChanged.getAdapter();
            zhishiShijieAdapter.setNewData(mData);
            listview.setAdapter(zhishiShijieAdapter);
        }

        //添加空数据视图
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frameLayout);
        addEmptyView(frameLayout);
        loadData();
        return view;
    }

    @Override
    protected void OnRefresh() {
        super.OnRefresh();
        loadData();
    }

    private void loadData() {
        //设置开始从某一个位置加载
        odataBean.start = mData.size();

        // Example: with 20 items held, start is 20 and the next page is appended after them; after
        // a clear, start is 0.
        Odata.GetList(new Odata.OnOdataBeanListen<ODataBaseBean>() {
            /**
             * 成功回调
             *
             * @param list 列表返回为列表数据
             * @param rspInfo 应答信息
             */
            @Override
            public void onSucced(List<ODataBaseBean> list, RspInfo rspInfo) {
                // The total is reported to the host only for the user's own query, not for the
                // empty-query retry.
                if (interOnNumChanged != null){
                    if(rspInfo != null&&!isLoadEmptyDataed)
                        interOnNumChanged.onChanged(rspInfo.Count);
                }
                showContentView();
                TotalNum = rspInfo.Count;
                mData.addAll(list);
                finishLoadMoreAndRefresh();
                if (zhishiShijieAdapter != null) {
                    zhishiShijieAdapter.notifyDataSetChanged();
                }
                // The first empty result with isLoadEmptyData set marks the retry done, drops the
                // query and refreshes. A second empty result then shows the empty view, so the
                // retry runs at most once per query.
                if (mData.size() == 0 && isNeedLoadEmptyData && !isLoadEmptyDataed){
                    isLoadEmptyDataed = true;
                    odataBean.query = "";
                    mData.clear();
                    OnRefresh();
                }else if (mData.size() == 0){
                    showEmptyView();
                }

            }

            /**
             * 错误回调
             *
             * @param errorMessage 错误消息
             */
            @Override
            public void onError(String errorMessage) {
                finishLoadMoreAndRefresh();
                // With items already shown, an error only toasts and the list stays visible; with
                // none, the empty view is shown.
                if (mData.size() > 0) {
                    Toast.makeText(mActivity, "发生了错误", Toast.LENGTH_SHORT).show();
                }else{
                    showEmptyView();
                }
            }
        },odataBean,tClass);
    }

    @Override
    protected void OnLoadMore() {
        super.OnLoadMore();
        loadData();
    }

    /**
     * The Bundle keys that initView reads go in binder; a null binder leaves the fragment without
     * arguments.
     */
    public static GridListViewFragment getInstance(Bundle binder) {
        GridListViewFragment f = new GridListViewFragment();
        if (binder != null) {
            f.setArguments(binder);
        }
        return f;
    }
}
