/*
 * Shows the user's browsing history as a paged list, asking HomeRequestData for 9 records per page
 * and appending each page to a quick adapter as the user scrolls down. initView must run before
 * initData, because initAdapter needs the RecyclerView and the list created in initView. Each
 * reply passes from loadData through parseData to setData, which pushes the page into the adapter,
 * sets the load-more footer state and advances currentPage. mDataListTemp keeps every loaded page
 * so that a tapped position can open the matching news, notice or activity detail screen. The
 * delete button asks the server to clear the history and empties the list at once.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.TrackListAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.TrackBean;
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

public class MytrackActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_delete;
    private TextView tv_title;
    private TrackListAdapter mAdapter;

    private RecyclerView recyclerview;
    /**
     * Starts as the empty list handed to the adapter; after each non-empty reply parseData points
     * it at that page's list only.
     */
    private List<TrackBean> mDataList;
    /**
     * Holds every loaded page in load order, so an adapter position maps to the same index here
     * when an item is tapped.
     */
    private List<TrackBean> mDataListTemp = new ArrayList<>();
    /**
     * Page number sent with the next request; setData is the only place that advances it, so an
     * empty or failed page is asked for again with the same number.
     */
    private int currentPage = 1;
    private int count;//本次加载的条数
    private View emptyView;

    /**
     * A page with fewer than 9 items is treated as the last one in setData.
     */
    public final int evlength = 9;//条数


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("我的足迹");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        mDataList = new ArrayList<>();
    }

    @Override
    protected void initData() {
        initAdapter();
        currentPage = 1;
        loadData();
    }

    private void initAdapter() {
        // Inflated with no parent, so the layout params are set by hand to make the empty view
        // fill the list.
        emptyView = getLayoutInflater().inflate(R.layout.progress_nodata, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new TrackListAdapter(R.layout.trackitem_view, mDataList);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Sends currentPage, which setData has already moved to the next page.
                loadData();
            }
        }, recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from the accumulated list rather than the adapter, so a position on page 2
                // or later still finds its bean.
                TrackBean trackBean = mDataListTemp.get(position);
                String type = trackBean.type;
                // Types "1" and "2" both open the shared news/notice screen and pass the type
                // along, because that screen picks its endpoint and title from it.
                if (type.equals("1")) {//新闻详情
                    String id = trackBean.resId;
                    Intent intent = new Intent(mContext, NewsNoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("type", type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if (type.equals("2")) {
                    String id = trackBean.resId;
                    Intent intent = new Intent(mContext, NewsNoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    bundle.putString("type", type);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {//活动详情
                    String id = trackBean.resId;
                    Intent intent = new Intent(mContext, ActiviDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerview.setAdapter(mAdapter);
    }


    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    /**
     * 加载数据
     */
    protected void loadData() {
        // The request carries the page number and evlength, and the reply comes back through the
        // callback below.
        HomeRequestData.getTrackList(currentPage, evlength, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("news", "newsdata=" + result);
                parseData(result);
            }

            @Override
            public void onFail(String msg) {
                // A failed request shows the adapter's retry footer; currentPage is unchanged, so
                // a retry asks for the same page.
                mAdapter.loadMoreFail();
            }
        });
    }


    /**
     * 解析数据
     *
     * @param result
     */
    private void parseData(String result) {
        // A null reply is ignored, and a JSONException is only printed, so the footer keeps
        // whatever state it had.
        if (null != result) {
            try {
                JSONObject jsondata = new JSONObject(result);
                if (jsondata.has("success")) {
                    if (jsondata.getBoolean("success")) {
                        if (jsondata.has("data")) {
                            JSONArray jsonArray = jsondata.getJSONArray("data");
                            List<TrackBean> dataList = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jobj = (JSONObject) jsonArray.get(i);
                                TrackBean zuixinBean = GsonUtils.fromJson(jobj.toString(), TrackBean.class);
                                dataList.add(zuixinBean);
                            }
                            // Recorded in the field so setData can decide whether this was the
                            // last page.
                            count = dataList.size();
                            // An empty first page changes nothing, so the adapter's empty view
                            // stays on screen.
                            if (count == 0 && currentPage == 1) { //首次加载就没有值

                            } else if (count == 0 && currentPage > 1) {
                                // Empty later page: paging ends with the end footer's flag set to
                                // false, and currentPage is not advanced.
                                mAdapter.loadMoreEnd(false);
                            } else {
                                mDataList = dataList;
                                setData(dataList);
                                // Appended after setData so mDataListTemp stays in step with the
                                // adapter's rows.
                                mDataListTemp.addAll(mDataList);
                            }
                        }
                    } else {
                        mAdapter.loadMoreFail();
                    }
                } else {
                    mAdapter.loadMoreFail();
                }
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
    }

    private void setData(List<TrackBean> mDataList) {
        // The first page replaces the adapter's data and later pages append to it.
        if (currentPage == 1) {
            mAdapter.setNewData(mDataList);
        } else {
            mAdapter.addData(mDataList);
        }
        LogSuperUtil.i("news", "currentPage=" + currentPage + "count=" + count);

        // With evlength 9, a reply of 4 items ends paging with the flag set to true, while a full
        // 9 items completes this load and leaves paging open; e.g. page 1 with 9 items moves
        // currentPage to 2, and page 2 with 4 items ends paging and moves it to 3.
        if (count > 0 && count < evlength) {
            mAdapter.loadMoreEnd(true);
        } else {
            mAdapter.loadMoreComplete();
        }
        currentPage++;
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_back) {
            finish();
        } else if (viewId == R.id.tv_delete) {
            // The delete request is sent without waiting for its reply; the list is cleared
            // locally at once whether or not the server succeeds.
            deleteData();
            mDataList.clear();
            mAdapter.setNewData(null);
        }
    }

    private void deleteData() {
        HomeRequestData.deleteTrackList(new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                // Only the reply is logged; onFail does nothing, so a failed clear goes unnoticed.
                LogSuperUtil.i("Tag", "清空=" + result);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }


}
