/*
 * Shows a set of LongYuanIssue items either as a one-column list or as a three-column grid, with
 * refresh and load-more both turned off. The caller supplies the items through setIssueList. For
 * item clicks to open a reader, the caller must also supply an ODataBaseBean through
 * setoDataBaseBean. initView reads its options from mBinder. loadData switches between the base
 * class's empty view and content view depending on whether mData holds any items.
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
import com.bratevel.shoutulib.adapter.LongyuanYearInfoAdapter;
import com.bratevel.shoutulib.bean.org.longyuan.LongYuanIssue;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

public class LongyuanGridListViewFragment extends STBaseFragment<LongYuanIssue> {

    View view;
    private boolean isListView = false;
    private String title;
    ODataBaseBean oDataBaseBean;
    public LongyuanGridListViewFragment() {


    }


    /**
     * Can run before or after initView. loadData touches the adapter only once initadapter has
     * created it, and initView pushes mData into the adapter in either case.
     */
    public void setIssueList(List<LongYuanIssue> longYuanIssueList) {
        mData = longYuanIssueList;
        loadData();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public View initView() {
        // mBinder supplies two options: "isListView", which defaults to false and so gives the
        // grid, and "title".
        if (mBinder != null) {
            isListView = mBinder.getBoolean("isListView", false);
            title = mBinder.getString("title");
        }
        view = View.inflate(getContext(), R.layout.fragment_listview, null);
        listview = view.findViewById(R.id.listview);
        initadapter();
        mSmartRefreshLayoutView = (SmartRefreshLayout) view.findViewById(R.id.smartrefreshlayout);

        if (isListView) {
            listview.setLayoutManager(new LinearLayoutManager(mActivity));
        } else {
            listview.setLayoutManager(new GridLayoutManager(mActivity, 3));
        }
        zhishiShijieAdapter.setNewData(mData);
        listview.setAdapter(zhishiShijieAdapter);

        addEmptyView((android.widget.FrameLayout) view.findViewById(R.id.frameLayout));
        loadData();
        mSmartRefreshLayoutView.setEnableRefresh(false);
        mSmartRefreshLayoutView.setEnableLoadMore(false);
        return view;
    }

    public void setoDataBaseBean(ODataBaseBean oDataBaseBean) {
        this.oDataBaseBean = oDataBaseBean;
    }

    LongyuanYearInfoAdapter zhishiShijieAdapter;

    private void initadapter() {
        zhishiShijieAdapter = new LongyuanYearInfoAdapter(R.layout.item_grid_yearinfoview, mData);

        zhishiShijieAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                {
                    // Clicks do nothing until setoDataBaseBean has been called. Before the reader
                    // opens, the clicked issue's first cover is copied onto the shared bean, so
                    // the bean holds the cover of the last issue opened.
                    if (oDataBaseBean != null) {
                        oDataBaseBean.setCover((String) ((LongYuanIssue) zhishiShijieAdapter.getData().get(position)).getCovers().get(0));
                        ToReadActivityUtils.gotoAcitivty(mActivity, oDataBaseBean, (LongYuanIssue) zhishiShijieAdapter.getData().get(position));
                    }
                }
            }
        });


    }

    @Override
    protected void OnRefresh() {
        super.OnRefresh();
    }

    private void loadData() {

        // mData must be set before this runs. An empty list shows the empty view and leaves the
        // adapter's rows untouched.
        if (mData.size() == 0) {
            showEmptyView();
        } else {
            showContentView();
            if (zhishiShijieAdapter != null) {
                zhishiShijieAdapter.setNewData(mData);
            }
        }
    }

    @Override
    protected void OnLoadMore() {
        super.OnLoadMore();
    }


    /**
     * A null bundle leaves the fragment without arguments.
     */
    public static LongyuanGridListViewFragment getInstance(Bundle bundle) {

        LongyuanGridListViewFragment fragment = new LongyuanGridListViewFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }
}
