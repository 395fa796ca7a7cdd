/*
 * Shows the message notices as a paged list, nine per request. Each request sends a fixed U_TYPE
 * literal, and the id argument is only logged. initData builds the adapter and requests the first
 * page, and the adapter's load-more callback requests the rest. parseData turns each response into
 * beans, and setData replaces or appends them and advances currentPage. mDataListTemp mirrors the
 * rows so a click can look up its bean and open the detail screen with its fid and ftype.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.NewsNoticeDetailActivity;
import com.bratevel.shoutulib.adapter.NoticeMsgAdapter;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.bean.NoticeMsgBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息通知Fragment
 */
public class NoticeMsgFragment extends BaseFragment implements
        View.OnClickListener {

    private static final String KEY = "id";

    private NoticeMsgAdapter mAdapter;
    private List<NoticeMsgBean> mDataList;
    private Context mContext;
    private RecyclerView recyclerview;
    private TextView tv_count;
    /**
     * Collects every shown page in order, so an adapter position maps directly to a bean here. A
     * page is added after setData displays it.
     */
    private List<NoticeMsgBean> mDataListTemp = new ArrayList<>();//用于保存list
    private String id;
    /**
     * Row count of the latest reply, read by setData to decide the footer state.
     */
    private int count;
    private View emptyView;
    /**
     * Page to request next. initData does not reset it, so the first request uses the initial 1.
     * It only grows after a non-empty page.
     */
    private int currentPage = 1;
    /**
     * Page size for each request; any shorter reply is treated as the last page.
     */
    public final int evlength = 9;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity;

    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_noticemsglist, null);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        mDataList = new ArrayList<>();
        return view;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Shown by the adapter while it has no rows.
        emptyView = getLayoutInflater().inflate(R.layout.progress_nodata, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new NoticeMsgAdapter(R.layout.item_noticemsgview, mDataList);
        mAdapter.setEmptyView(emptyView);
        // Fires when the user reaches the footer and fetches the page that currentPage now names.
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int pos) {
                NoticeMsgBean mBean;
                // Looks the bean up by position in mDataListTemp, which matches the adapter's
                // rows.
                mBean = mDataListTemp.get(pos);
                // only type "1" messages open a detail page
                if (mBean.type.equals("1")) {
                    // The detail screen receives the bean's fid and ftype, not its own type or id.
                    String data_id = mBean.fid;
                    String data_kind = mBean.ftype;

                    Intent intent = new Intent(mContext, NewsNoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", data_id);
                    bundle.putString("type", data_kind);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
        // No setLoadMoreView call is made here, so the adapter keeps its own default footer.
        recyclerview.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        id = getArguments().getString("id");
        LogSuperUtil.i("news", "传递的数据" + id);
        initAdapter();
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    protected void loadData() {
        String U_TYPE = "1";
        // Only U_TYPE, the page number and the page size are sent; the id field plays no part in
        // the request.
        HomeRequestData.getMessageData(U_TYPE, currentPage, evlength, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("Tag", "首图通知==" + data);
                parseData(data);
            }

            @Override
            public void onFail(String data) {
                // Shows the failed footer and keeps currentPage, so a retry repeats the same page.
                mAdapter.loadMoreFail();
            }
        });
    }

    private void parseData(String data) {
        // A null body leaves the footer in its loading state.
        if (data != null) {
            try {
                JSONObject object = new JSONObject(data);
                // A missing or false success shows the failed footer. A success with no data key
                // leaves everything as it was.
                if (object.has("success")) {
                    boolean success = object.getBoolean("success");
                    if (success) {
                        if (object.has("data")) {
                            JSONArray array = object.getJSONArray("data");
                            List<NoticeMsgBean> DataList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // Each element must be a JSON object; it is serialized again for
                                // Gson to map.
                                JSONObject obj = (JSONObject) array.get(i);
                                NoticeMsgBean mDataBean = GsonUtils.fromJson(obj.toString(), NoticeMsgBean.class);
                                DataList.add(mDataBean);
                            }
                            count = DataList.size();
                            // An empty first page leaves the adapter empty, so the empty view
                            // remains and currentPage stays 1.
                            if (count == 0 && currentPage == 1) {
                                return;
                            }
                            // An empty later page shows the no-more footer and stops further
                            // loading.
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
     * Replaces the rows on page 1 and appends them on later pages, then sets the footer and moves
     * to the next page.
     */
    private void setData(List<NoticeMsgBean> list) {
        if (currentPage == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        LogSuperUtil.i("news", "currentPage=" + currentPage + "count=" + count);
        // With evlength 9, a page of 9 rows keeps loading open, while a page of 1 to 8 rows closes
        // it.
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
    public static NoticeMsgFragment newInstance(String ID) {
        NoticeMsgFragment newsEachFragment = new NoticeMsgFragment();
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
