/*
 * Shows one paged list of news items for a given id and kind, fetched nine at a time. newInstance
 * stores both values in the arguments, and initData reads them, builds the adapter and requests
 * page 1. Every later page is requested by the adapter's load-more callback. Each response goes
 * through parseData into setData, which replaces or appends the rows and then advances
 * currentPage. mDataListTemp keeps a parallel copy of the rows, which item clicks read to open the
 * detail screen.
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
 * 报刊资讯Each Fragment
 */
public class NewsEachFragment extends BaseFragment implements
        View.OnClickListener {

    private static final String Id = "id";
    private static final String Type = "kind";

    private NoticeListAdapter mAdapter;
    private List<NewsNoticeListBean> mDataList;
    private Context mContext;
    private RecyclerView recyclerview;
    /**
     * Accumulates every page in arrival order so an adapter position can be mapped back to its
     * bean on click. Each page is appended here only after setData has already shown it.
     */
    private List<NewsNoticeListBean> mDataListTemp = new ArrayList<>();//用于保存list
    private String id;
    private String kind;
    /**
     * Row count of the most recent response, set in parseData and read by setData to decide
     * whether the list has ended.
     */
    private int count;
    private View emptyView;
    /**
     * One-based number of the page to request next. setData increments it only after a non-empty
     * page is shown, so a failed or empty response leaves it unchanged.
     */
    private int currentPage = 1;
    /**
     * Page size sent with each request; a shorter page is taken as the last one.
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
        // initAdapter wraps this list and uses recyclerview, so initView must have run before
        // initData.
        mDataList = new ArrayList<>();
        return view;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Full-size placeholder that the adapter shows while it holds no rows, including when page
        // 1 comes back empty.
        emptyView = getLayoutInflater().inflate(R.layout.progress_nodata, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new NoticeListAdapter(R.layout.newsnoticeitem_view, mDataList);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Reuses the stored kind and id; currentPage already points at the next page
                // because setData advanced it.
                loadData(kind, id);

            }
        }, recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                NewsNoticeListBean mNewsNoticeListBean;
                // pos indexes mDataListTemp, which holds the same beans in the same order as the
                // adapter rows.
                mNewsNoticeListBean = mDataListTemp.get(pos);
                String data_id = mNewsNoticeListBean.id;
                String data_kind = kind;

                Intent intent = new Intent(mContext, NewsNoticeDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", data_id);
                // The list's kind reaches the detail screen under the key type, not kind.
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
        // Reads the same keys that newInstance writes.
        id = getArguments().getString("id");
        kind = getArguments().getString("kind");
        LogSuperUtil.i("news", "传递的数据id=" + id);
        LogSuperUtil.i("news", "传递的数据kind=" + kind);
        initAdapter();
        // Resetting to 1 makes the first response replace the adapter data instead of appending to
        // it.
        currentPage = 1;
        loadData(kind, id);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    protected void loadData(String kind, String id) {
        // Requests one page for currentPage. The parameters shadow the fields of the same names,
        // and the raw body is passed on to parseData.
        HomeRequestData.getHomeNewsList(kind, currentPage, evlength, id, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("news", "newsdata=" + data);
                parseData(data);
            }

            @Override
            public void onFail(String data) {
                // Shows the adapter's load-failed footer. currentPage is unchanged, so a retry
                // asks for the same page.
                mAdapter.loadMoreFail();
            }
        });
    }

    private void parseData(String data) {
        // A null body changes nothing, so the load-more footer stays in its loading state.
        if (data != null) {
            try {
                JSONObject object = new JSONObject(data);
                // A body with no success key, or with success false, counts as a failed load. A
                // non-boolean success throws JSONException, which is only printed and leaves the
                // footer untouched.
                if (object.has("success")) {
                    boolean success = object.getBoolean("success");
                    if (success) {
                        if (object.has("data")) {
                            JSONArray array = object.getJSONArray("data");
                            List<NewsNoticeListBean> DataList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // Each element is cast to JSONObject and re-serialized so Gson can
                                // map it onto the bean.
                                JSONObject obj = (JSONObject) array.get(i);
                                NewsNoticeListBean mDataBean = GsonUtils.fromJson(obj.toString(), NewsNoticeListBean.class);
                                DataList.add(mDataBean);
                            }
                            count = DataList.size();
                            // An empty first page returns without touching the adapter, so the
                            // empty view stays up and currentPage stays 1.
                            if (count == 0 && currentPage == 1) {
                                return;
                            }
                            // An empty later page ends paging. For example, after a full page 2 of
                            // nine rows, an empty page 3 shows the no-more footer and currentPage
                            // stays 3.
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
     * Shows one non-empty page: page 1 replaces the adapter's data and later pages append to it.
     * The footer state is then chosen from count, and the page number advances.
     */
    private void setData(List<NewsNoticeListBean> list) {
        if (currentPage == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        LogSuperUtil.i("news", "currentPage=" + currentPage + "count=" + count);
        // Nine rows call loadMoreComplete, so the next scroll asks for another page. Four rows
        // call loadMoreEnd, because fewer than evlength means nothing follows.
        if (count > 0 && count < evlength) {
            mAdapter.loadMoreEnd(false);//false is displayed immediately
        } else {
            mAdapter.loadMoreComplete();
        }
        currentPage++;
    }


    /**
     * Builds the fragment with id and kind stored under the argument keys that initData reads.
     */
    public static NewsEachFragment newInstance(String ID, String kind) {
        NewsEachFragment newsEachFragment = new NewsEachFragment();
        Bundle args = new Bundle();
        args.putString("id", ID);
        args.putString("kind", kind);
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
