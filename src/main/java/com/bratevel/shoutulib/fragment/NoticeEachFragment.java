/*
 * Shows one paged list of notices for a given id, nine per page. newInstance puts the id into the
 * arguments, and initData reads it, builds the adapter and asks for page 1. The adapter's
 * load-more callback asks for each later page. parseData turns each response into beans, and
 * setData shows them and moves currentPage on. mDataListTemp mirrors the shown rows so a click can
 * find its bean and open the detail screen with a fixed type value.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.NewsNoticeDetailActivity;
import com.bratevel.shoutulib.adapter.NoticeListAdapter;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.bean.NewsNoticeListBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.loadmore.CustomLoadMoreView;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 馆讯通知Each Fragment
 */
public class NoticeEachFragment extends BaseFragment implements
        View.OnClickListener {

    private static final String KEY = "id";

    private NoticeListAdapter mAdapter;
    private List<NewsNoticeListBean> mDataList;
    private Context mContext;
    private RecyclerView recyclerview;
    /**
     * Grows by one page at a time in display order, so a clicked position maps straight to its
     * bean. A page is added only after setData has put the same page on screen.
     */
    private List<NewsNoticeListBean> mDataListTemp = new ArrayList<>();//用于保存list
    private String id;
    /**
     * Size of the latest response; setData compares it with evlength to decide whether more pages
     * exist.
     */
    private int count;
    private View emptyView;
    /**
     * Next page to fetch, starting at 1. It advances only inside setData, so failures and empty
     * pages retry or end without skipping a page.
     */
    private int currentPage = 1;
    /**
     * Rows requested per page; a reply shorter than this ends paging.
     */
    public final int evlength = 9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity;

    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_newslist, null);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Starts empty so the adapter built in initAdapter has a list to wrap before any response
        // arrives.
        mDataList = new ArrayList<>();
        return view;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Placeholder that fills the list area while the adapter has no rows.
        emptyView = getLayoutInflater().inflate(R.layout.progress_nodata, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new NoticeListAdapter(R.layout.newsnoticeitem_view, mDataList);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Asks for whatever page currentPage now holds, using the stored id.
                loadData(id);

            }
        }, recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                NewsNoticeListBean mNewsNoticeListBean;
                // Relies on mDataListTemp matching the adapter rows index for index.
                mNewsNoticeListBean = mDataListTemp.get(pos);
                String data_id = mNewsNoticeListBean.id;
                // Every notice opens the detail screen with this same literal as its type.
                String data_kind = "2";

                Intent intent = new Intent(mContext, NewsNoticeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", data_id);
                bundle.putString("type", data_kind);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerview.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // Reads the key that newInstance writes.
        id = getArguments().getString("id");
        LogSuperUtil.i("news", "传递的数据" + id);
        initAdapter();
        // Page 1 makes setData replace rather than append.
        currentPage = 1;
        loadData(id);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    protected void loadData(String id) {
        // Sends the page number, page size and id. The raw reply goes to parseData on success.
        HomeRequestData.getHomeNoticeList(currentPage, evlength, id, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("news", "newsdata=" + data);
                parseData(data);
            }

            @Override
            public void onFail(String data) {
                // Shows the failed footer without advancing currentPage, so a retry fetches the
                // same page again.
                mAdapter.loadMoreFail();
            }
        });
    }

    private void parseData(String data) {
        // A null body leaves the footer in its loading state.
        if (data != null) {
            try {
                JSONObject object = new JSONObject(data);
                // A missing success key or a false value shows the failed footer. A true success
                // with no data key changes nothing.
                if (object.has("success")) {
                    boolean success = object.getBoolean("success");
                    if (success) {
                        if (object.has("data")) {
                            JSONArray array = object.getJSONArray("data");
                            List<NewsNoticeListBean> DataList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // Elements must be JSON objects; each is turned back into text for
                                // Gson.
                                JSONObject obj = (JSONObject) array.get(i);
                                NewsNoticeListBean mDataBean = GsonUtils.fromJson(obj.toString(), NewsNoticeListBean.class);
                                DataList.add(mDataBean);
                            }
                            count = DataList.size();
                            // Nothing arrived on the first page, so the adapter keeps its empty
                            // view and the page stays at 1.
                            if (count == 0 && currentPage == 1) {
                                return;
                            }
                            // Nothing arrived on a later page, so paging ends with the no-more
                            // footer.
                            if (count == 0 && currentPage > 1) {
                                mAdapter.loadMoreEnd(false);//false is displayed immediately
                                return;
                            }
                            mDataList = DataList;
                            setData(DataList);//正常得到数据的情况
                            mDataListTemp.addAll(mDataList);
                        }
                    } else {
                        mAdapter.loadMoreFail();
                    }
                } else {
                    mAdapter.loadMoreFail();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Page 1 calls setNewData and later pages call addData. After that, the footer is set and
     * currentPage is incremented.
     */
    private void setData(List<NewsNoticeListBean> list) {
        if (currentPage == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        LogSuperUtil.i("news", "currentPage=" + currentPage + "count=" + count);
        // For example, a page of nine rows keeps loading enabled, and a page of three rows marks
        // the end of the list.
        if (count > 0 && count < evlength) {
            mAdapter.loadMoreEnd(false);//false is displayed immediately
        } else {
            mAdapter.loadMoreComplete();
        }
        currentPage++;
    }

    /**
     * Stores the id under the argument key that initData reads.
     */
    public static NoticeEachFragment newInstance(String ID) {
        NoticeEachFragment newsEachFragment = new NoticeEachFragment();
        Bundle args = new Bundle();
        args.putString("id", ID);
        newsEachFragment.setArguments(args);
        return newsEachFragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            default:
                break;
        }
    }

}
