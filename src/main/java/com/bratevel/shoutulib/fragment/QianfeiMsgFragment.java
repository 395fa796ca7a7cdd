/*
 * Shows a paged list of library notice messages requested from HomeRequestData.getMessageData with
 * type "3" and nine items per page. initData reads the "id" argument, builds the adapter and
 * requests page 1; after that the adapter's load-more callback requests each further page.
 * parseData turns the JSON reply into NoticeMsgBean items, and setData hands them to the adapter
 * and advances currentPage. mDataListTemp collects every loaded item in order and is what item
 * clicks index into, so an item of type "1" opens NewsNoticeDetailActivity with its fid and ftype.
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

public class QianfeiMsgFragment extends BaseFragment implements View.OnClickListener {
    private Context mContext;
    private View emptyView;
    private TextView tv_count;
    private String id;
    private int count;
    private NoticeMsgAdapter mAdapter;
    private RecyclerView recyclerview;
    private List<NoticeMsgBean> mDataList ;
    /**
     * Grows by one page per successful load, in the same order the adapter shows items, so an
     * adapter position maps straight to an entry here.
     */
    private List<NoticeMsgBean> mDataListTemp = new ArrayList<>();
    private static final String KEY = "id";
    /**
     * Next page to request; it starts at 1 and rises only in setData after a non-empty page.
     */
    private int currentPage = 1;
    //每一页的数量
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
     * Needs recyclerview from initView, so it can run only after the view exists.
     */
    private void initAdapter() {
        //初始化“暂无数据”
        emptyView = getLayoutInflater().inflate(R.layout.progress_nodata, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new NoticeMsgAdapter(R.layout.item_noticemsgview,mDataList);
        mAdapter.setEmptyView(emptyView);
        // 加载更多回调
        mAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadData();
            }
        }, recyclerview);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        //点击item
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Relies on mDataListTemp holding the same items in the same order as the
                // adapter's data.
                NoticeMsgBean noticeMsgBean = mDataListTemp.get(position);
                String type = noticeMsgBean.type;
                if (type.equals("1")){//跳详情
                    String fid = noticeMsgBean.fid;
                    String ftype = noticeMsgBean.ftype;
                    Intent intent = new Intent(mContext, NewsNoticeDetailActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id",fid);
                    bundle.putString("type",ftype);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            }
        });
        recyclerview.setAdapter(mAdapter);
    }
    @Override
    public void initData() {
        super.initData();
        Bundle bundle = getArguments();
        // Expects the arguments bundle written by newInstance; the id read here is only logged.
        id = bundle.getString("id");
        LogSuperUtil.i("news","传递的数据"+id);
        initAdapter();
        loadData();

    }

    @Override
    public void initListener() {
        super.initListener();
    }

    protected void loadData() {
        // Requests page currentPage with evlength items; the same method serves both the first
        // load and every load-more request.
        HomeRequestData.getMessageData("3", currentPage, evlength, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.i("Tag","馆方通知=="+json);
                parseData(json);
            }

            @Override
            public void onFail(String e) {
                // Marks the load-more attempt failed; currentPage is unchanged, so the next
                // request asks for the same page again.
                mAdapter.loadMoreFail();
            }
        });
    }
    private void parseData(String json){
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // A reply must carry "success" set to true and a "data" array to add items.
                // Missing or false "success" marks the load failed; "success" true without "data"
                // changes nothing; malformed JSON is only printed and leaves the adapter as it
                // was.
                if (jsonObject.has("success")) {
                    if (jsonObject.getBoolean("success")) {
                        if (jsonObject.has("data")) {
                            JSONArray array=jsonObject.getJSONArray("data");
                            List<NoticeMsgBean> lists=new ArrayList<>();
                            for (int i=0;i<array.length();i++){
                                String data=((JSONObject) array.get(i)).toString();
                                NoticeMsgBean list = GsonUtils.fromJson(data, NoticeMsgBean.class);
                                lists.add(list);
                            }
                            count = lists.size();
                            // An empty first page changes nothing, so the adapter's empty view
                            // stays; an empty later page ends load-more.
                            if (count == 0 && currentPage == 1) {// 第一次加载没数据不显示空白
                            } else if (count == 0 && currentPage > 1) {// 加载更多没有数据了
                                mAdapter.loadMoreEnd(false);
                            } else {
                                // mDataList is replaced by the current page, while mDataListTemp
                                // keeps every page.
                                mDataList = lists;
                                setData(lists);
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

    private void setData(List<NoticeMsgBean> list) {
        // Page 1 replaces the adapter's data; later pages are appended to it.
        if (currentPage == 1) {
            mAdapter.setNewData(list);
        } else {
            mAdapter.addData(list);
        }
        LogSuperUtil.i("news", "currentPage=" + currentPage+"count="+count);
        // A short page means no more data: with evlength 9, a page of 4 calls loadMoreEnd, while a
        // full page of 9 calls loadMoreComplete so a further page can be requested.
        if (count > 0 && count < evlength) {
            mAdapter.loadMoreEnd(false);
        } else {
            mAdapter.loadMoreComplete();
        }
        currentPage++;
    }
    /**
     * Stores the argument under "id", the key initData reads back.
     */
    public static QianfeiMsgFragment newInstance(String jsonString) {
        QianfeiMsgFragment fragment = new QianfeiMsgFragment();

        Bundle bundle = new Bundle();
        bundle.putString("id", jsonString);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
