/*
 * Abstract fragment that fetches a list through Odata.GetList and shows it in a three-column grid
 * with type-1 items spanning a full row. Subclasses supply the adapter, the request parameters,
 * the element class and the step that orders the fetched items into mData. initView builds the
 * views around mData. onViewCreated then sends the request and either fills the list or shows the
 * empty view.
 */
package com.bratevel.shoutulib.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.util.ViewUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 基类 来自Odata中元素的列表
 *
 * @param <T>
 */
public abstract class BaseTypeFragment<T extends ODataBaseTypeBean> extends STBaseFragment<T> {

    FrameLayout frameLayout;

    View view;

    @Override
//创建视图
    public View initView() {
        view = View.inflate(getContext(), R.layout.fragment_listview, null);
        frameLayout = view.findViewById(R.id.frameLayout);
        // The empty view is attached to this frame before any data arrives, so showEmptyView and
        // showContentView can switch to it later.
        addEmptyView(frameLayout);
        mSmartRefreshLayoutView = view.findViewById(R.id.smartrefreshlayout);
        listview = view.findViewById(R.id.listview);
        ViewUtils.setbackDrawable(mActivity, listview, 8, R.color.white);
        // The adapter is built over mData, the same list later passed to setNewData.
        mAdapter = getAdapter(mData);
        listview.setAdapter(mAdapter);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        // Type 1 takes all three spans and everything else takes one. For example, a title
        // followed by five items lays out as one full row, then rows of three and two.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(final int position) {
                // 标题类型的条目占满一行
                if (mData.get(position).getItemType() == 1) {
                    return 3;
                }
                return 1;
            }
        });
        listview.setLayoutManager(gridLayoutManager);


        return view;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
//        设置是否刷新  刷新从 0 最开始加载
        mSmartRefreshLayoutView.setEnableRefresh(false);
        // With both refresh and load-more turned off, the list is requested once per view
        // creation.
        mSmartRefreshLayoutView.setEnableLoadMore(false);
        OdataBean odataBean = getOdataBean();
        Odata.GetList(new Odata.OnOdataBeanListen<T>() {
            @Override
            public void onSucced(List<T> items, RspInfo rspInfo) {

                // An empty result shows the empty view and leaves mData and the adapter untouched.
                if (items.size() == 0) {
                    showEmptyView();
                } else {
                    showContentView();
                    // getOrderList must write its ordered result into mData, because only mData is
                    // handed to the adapter on the next line.
                    getOrderList(items);
                    mAdapter.setNewData(mData);
                }
            }

            @Override
            public void onError(String errorMssage) {
                // Any request failure ends in the same empty view as an empty result, and the
                // error text is not shown.
                showEmptyView();
            }
        }, odataBean, getTClass());

    }

    /**
     * RecyclerView adapter
     */
    public abstract BaseQuickAdapter getAdapter(List<T> data);

    /**
     * Odata 封装参数
     */
    public abstract OdataBean getOdataBean();


    /**
     * 排序调整 列表
     *
     */
    public abstract void getOrderList(List<T> items);


    public abstract Class<T> getTClass();

}
