/*
 * Shows a paged list of TeSeActiveListBean items for an id passed in the fragment arguments.
 * initData reads the id, builds the adapter, resets currentPage to 1 and calls loadData;
 * afterwards the adapter's load-more callback calls loadData again for the same id. Each response
 * goes through parseData, which turns the data array into beans and hands non-empty pages to
 * setData. setData advances currentPage and ends or keeps load-more open depending on page size.
 * Tapping a row opens ActiviDetailActivity with that item's id.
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
import com.bratevel.shoutulib.adapter.ActiveListAdapter;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.bean.TeSeActiveListBean;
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

public class TeseActEachFragment extends BaseFragment implements View.OnClickListener {

    private static final String KEY = "id";
    private Context mContext;
    private RecyclerView recyclerview;
    private List<TeSeActiveListBean> mDataList;
    /**
     * Accumulates every page in the same order it is appended to the adapter, so a row position
     * from the click handler maps to its item here.
     */
    private List<TeSeActiveListBean> mDataListTemp = new ArrayList<>();
    private ActiveListAdapter mAdapter;
    /**
     * Next page to request, starting at 1; setData advances it after each non-empty page.
     */
    private int currentPage = 1;
    /**
     * 没有数据时显示的View
     */
    private View emptyView;

    private int count;
    private String id;
    /**
     * Page size sent with every request; a page shorter than this ends load-more.
     */
    public final int evlength = 9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_teseact, null);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        mDataList = new ArrayList<>();
        return view;
    }

    /**
     * Must run before loadData, since both response paths call into mAdapter; the load-more
     * listener asks for the next page for the same id.
     */
    private void initAdapter() {
        emptyView = getLayoutInflater().inflate(R.layout.progress_nodata, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new ActiveListAdapter(R.layout.teseactiveitem_view, mDataList);
        mAdapter.setEmptyView(emptyView);
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData(id);

            }
        }, recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TeSeActiveListBean mTeSeActiveListBean = mDataListTemp.get(position);
                Intent intent = new Intent(mContext, ActiviDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", mTeSeActiveListBean.id);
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
        LogSuperUtil.i("Tag", "fragment0+++++++++initData");
        //联网加载数据
        id = getArguments().getString(KEY);
        LogSuperUtil.i("Tag", "传递的数据" + id);
        initAdapter();
        // Each initData restarts paging from the first page.
        currentPage = 1;
        loadData(id);
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
    }


    /**
     * 加载数据
     */
    protected void loadData(String str) {
        // On a network error the adapter is told the load failed, so paging can be retried.
        HomeRequestData.getHomeActiveList(currentPage, evlength, str, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String journaldata) {
                LogSuperUtil.i("Tag", "journaldata=" + journaldata);

                parseData(journaldata);
            }

            @Override
            public void onFail(String e) {
                mAdapter.loadMoreFail();
            }
        });

    }

    /**
     * Only a body with success true and a data array reaches paging. A missing success flag or
     * success false reports a load failure. A null body, a missing data array or a JSONException
     * leaves the adapter state as it was.
     */
    private void parseData(String reponse) {
        try {
            JSONObject jsonObject;
            if (reponse != null) {
                jsonObject = new JSONObject(reponse);
                if (jsonObject.has("success")) {

                    boolean rcode = jsonObject.getBoolean("success");

                    //如果联网拿到数据，就解析
                    if (rcode) {
                        //解析数据
                        if (jsonObject.has("data")) {
                            JSONArray dataArray = jsonObject.getJSONArray("data");
                            List<TeSeActiveListBean> dataJson = new ArrayList<>();

                            // Each array element is serialized back to text and converted to a
                            // TeSeActiveListBean with Gson.
                            for (int i = 0; i < dataArray.length(); i++) {
                                JSONObject jsonObject1 = (JSONObject) dataArray.get(i);
                                TeSeActiveListBean mAgentBean = GsonUtils.fromJson(jsonObject1.toString(), TeSeActiveListBean.class);
                                dataJson.add(mAgentBean);
                            }

                            //确定分页大小
                            count = dataJson.size();
                            LogSuperUtil.i("Tag", "分页size=" + count);
                            // An empty first page adds nothing, and an empty later page ends
                            // load-more. Since currentPage never drops below 1, the last branch
                            // only ever sees a count above 0.
                            if (count == 0 && currentPage == 1) {

                            } else if (count == 0 && currentPage > 1) {

                                mAdapter.loadMoreEnd(false);
                            } else {
                                mDataList = dataJson;
                                setData(dataJson);
                                // The same page is also kept in mDataListTemp so that click
                                // positions line up with adapter rows.
                                mDataListTemp.addAll(mDataList);
                            }
                        }
                    } else {
                        mAdapter.loadMoreFail();
                    }
                } else {
                    mAdapter.loadMoreFail();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



    private void setData(List<TeSeActiveListBean> data) {
        // Advanced before adding, so the next load-more asks for the following page.
        currentPage++;

        mAdapter.addData(data);
        LogSuperUtil.i("Tag", "currentPage=" + currentPage + "count=" + count);

        // With evlength 9, a page of 4 ends load-more and a full page of 9 keeps it open; if the
        // next page then comes back empty, parseData ends it.
        if (count > 0 && count < evlength) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
    }


    /**
     * The id travels in the arguments under KEY, so it is still there when initData reads it.
     */
    public static TeseActEachFragment newInstance(String id) {
        TeseActEachFragment fragment = new TeseActEachFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, id);
        fragment.setArguments(bundle);
        return fragment;
    }


}
