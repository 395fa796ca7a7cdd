/*
 * Shows one paged list of collected items for the id passed in through newInstance, and opens a
 * detail screen when an item is tapped. initData reads the id, builds the adapter, resets paging
 * and requests page 1. Each successful response goes through parseData and then setData, which
 * fill the adapter and move currentPage forward. The load-more listener repeats the request for
 * the next page. mDataListTemp collects every loaded page in order, so a tapped position can be
 * looked up in it.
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
import com.bratevel.shoutulib.activity.ActiviDetailActivity;
import com.bratevel.shoutulib.activity.NewsNoticeDetailActivity;
import com.bratevel.shoutulib.adapter.CollectListAdapter;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.bean.CollectBean;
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
 * Fragment that lists one id's collected entries nine at a time, with scroll-triggered loading of
 * further pages.
 */
public class MyCollectEachFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    private RecyclerView recyclerview;
    private CollectListAdapter mAdapter;
    /**
     * mDataListTemp holds every item loaded so far and backs item clicks. mDataList is created in
     * initView and later replaced by the most recent page.
     */
    private List<CollectBean> mDataList, mDataListTemp = new ArrayList<>();
    private static final String KEY = "id";
    private String id;
    private View emptyView;//自定义空布局
    /**
     * The next page to request. Only setData advances it, after a non-empty page has been applied.
     */
    private int currentPage = 1;  // 默认从第一页显示
    /**
     * Page size sent with each request. A shorter page means there is nothing more to load.
     */
    public final int evlength = 9;
    /**
     * Size of the last parsed page, which setData reads to decide whether more pages may follow.
     */
    private int count;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity;
    }

    @Override
    public View initView() {
        // mDataList is created here because initAdapter hands it to the adapter as its starting
        // data.
        View view = View.inflate(mContext, R.layout.fragment_collecteact, null);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        mDataList = new ArrayList<>();
        return view;
    }
    private void initAdapter() {
        // The adapter shows this full-size view while it has no items, for example when page 1
        // comes back empty.
        emptyView = getLayoutInflater().inflate(R.layout.progress_nodata, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        //第一：默认初始化
        mAdapter = new CollectListAdapter(R.layout.item_collectview, mDataList);
        mAdapter.setEmptyView(emptyView);

        //第二：加载更多
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Requests currentPage, which setData has already moved past the page last shown.
                loadData(id);
            }
        }, recyclerview);

        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads from mDataListTemp rather than the adapter. Pages are appended to it in
                // the same order the adapter receives them.
                CollectBean collectBean = mDataListTemp.get(position);
                // Types "1" and "2" open the news/notice detail screen with that type. Any other
                // type, including null, opens the activity detail screen.
                if ("1".equals(collectBean.type)) {
                    Intent intent = new Intent(mContext, NewsNoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", collectBean.res_id);
                    bundle.putString("type", "1");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else if ("2".equals(collectBean.type)) {
                    Intent intent = new Intent(mContext, NewsNoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", collectBean.res_id);
                    bundle.putString("type", "2");
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(mContext, ActiviDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", collectBean.res_id);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }


            }
        });
        mAdapter.setLoadMoreView(new CustomLoadMoreView());
        recyclerview.setAdapter(mAdapter);
    }
    @Override
    public void initData() {
        super.initData();

        LogSuperUtil.i("Tag", "fragment" + 0 + "+++++++++" + "initData");
        // Expects the fragment to have been built by newInstance, which stores the id in the
        // arguments under KEY.
        id = getArguments().getString(KEY);
        LogSuperUtil.i("Tag", "传递的数据"+id);
        initAdapter();
        // Resets paging and the click list before the first request so a repeated initData starts
        // again from page 1.
        currentPage = 1;
        mDataListTemp.clear();
        loadData(id);

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    protected void loadData(String id) {
        HomeRequestData.getCollectList(id, currentPage, evlength, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "journaldata=" + result);
                parseData(result);
            }

            @Override
            public void onFail(String error) {
                // A network failure lets the adapter offer a retry of the same page, because
                // currentPage is unchanged.
                mAdapter.loadMoreFail();
            }
        });

    }



    private void parseData(String result) {
        // A null result or malformed JSON leaves the list and the page counter untouched. The JSON
        // error is only printed.
        if (result != null) {
            try {
                JSONObject jo = new JSONObject(result);
                if (jo.has("success")) {
                    if (jo.getBoolean("success")) {
                        if (jo.has("data")) {
                            JSONArray jsonArray = jo.getJSONArray("data");
                            List<CollectBean> datalist = new ArrayList<>();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // Each array element is converted back to text and mapped to a
                                // CollectBean by Gson.
                                CollectBean countEntity = GsonUtils.fromJson(((JSONObject) jsonArray.get(i)).toString(), CollectBean.class);
                                datalist.add(countEntity);
                            }

                            count = datalist.size();
                            LogSuperUtil.i("Tag", "分页size=" + count);
                            // An empty page 1 leaves the empty view showing. An empty later page
                            // ends load-more. A non-empty page is shown and then added to the
                            // click list.
                            if (count == 0 && currentPage == 1) {
                                // nothing collected yet; the empty view stays visible
                            } else if (count == 0 && currentPage > 1) {
                                mAdapter.loadMoreEnd(false);
                            } else {
                                mDataList = datalist;
                                setData(datalist);
                                mDataListTemp.addAll(mDataList);
                            }
                        }
                    } else {
                        // An explicit "success": false, or a missing "success" key, is treated as
                        // a failed page load.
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
    private void setData(List<CollectBean> datalist) {
        // Page 1 replaces the adapter's data, and later pages are appended to it.
        if (currentPage == 1) {
            mAdapter.setNewData(datalist);
        } else {
            mAdapter.addData(datalist);
        }
        LogSuperUtil.i("Tag", "currentPage=" + currentPage + "count=" + count);

        // With a page size of 9, a page of 9 items keeps load-more active and the next request
        // asks for page 2. A page of 4 items ends loading.
        if (count>0&&count < evlength) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
        // Advanced only after a page with items, so failed or empty responses are retried or end
        // on the same page number.
        currentPage++;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Stores the id in the fragment's arguments, where initData reads it back.
     */
    public static MyCollectEachFragment newInstance(String id) {
        MyCollectEachFragment fragment = new MyCollectEachFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, id);
        fragment.setArguments(bundle);
        return fragment;
    }


}
