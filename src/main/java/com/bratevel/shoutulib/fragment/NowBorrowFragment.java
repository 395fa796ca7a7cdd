/*
 * Shows the full current-borrow list from one request, with no paging or load-more. initView finds
 * the count label and the list, and initData builds the adapter and calls loadData. parseData
 * replaces the adapter's rows and writes the row count into the label. A failed request, an
 * unsuccessful reply or an empty list all leave the screen as it was.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.NowBorrowAdapter;
import com.bratevel.shoutulib.base.BaseFragment;
import com.bratevel.shoutulib.bean.NowBorrowBean;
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
 * 在借Fragment
 */
public class NowBorrowFragment extends BaseFragment implements
        View.OnClickListener {

    private static final String KEY = "id";

    private NowBorrowAdapter mAdapter;
    private List<NowBorrowBean> mDataList;
    private Context mContext;
    private RecyclerView recyclerview;
    private TextView tv_count;
    private List<NowBorrowBean> mDataListTemp = new ArrayList<>();
    private String id;
    /**
     * Row count of the latest reply; it reaches tv_count only when it is above zero.
     */
    private int count;
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity;

    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_nowborrowlist, null);
        // Must be found here, before parseData writes the count into it.
        tv_count = (TextView) view.findViewById(R.id.tv_count);
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        mDataList = new ArrayList<>();
        return view;
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // Full-size placeholder that stays visible until a non-empty list arrives.
        emptyView = getLayoutInflater().inflate(R.layout.progress_nodata, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mAdapter = new NowBorrowAdapter(R.layout.item_nowborrowview, mDataList);
        // No load-more or click listener is attached, so the list holds exactly what the single
        // request returns.
        mAdapter.setEmptyView(emptyView);
        recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(mAdapter);
    }

    @Override
    public void initData() {
        super.initData();
        // The id is read and logged, but it is not sent with the request.
        id = getArguments().getString("id");
        LogSuperUtil.i("Tag", "传递的数据" + id);
        initAdapter();
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();
    }


    protected void loadData() {
        // The request takes no page, size or id arguments.
        HomeRequestData.getNowBorrowList(new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String data) {
                LogSuperUtil.i("Tag", "在借==" + data);
                parseData(data);
            }

            // A failure changes nothing, so the empty view and the label's layout text remain.
            @Override
            public void onFail(String data) {

            }
        });
    }

    private void parseData(String data) {
        if (data != null) {
            try {
                JSONObject object = new JSONObject(data);
                // A missing or false success, or a missing data array, falls through with no
                // change. Only malformed JSON reaches the catch, where it is printed.
                if (object.has("success")) {
                    boolean success = object.getBoolean("success");
                    if (success) {
                        if (object.has("data")) {
                            JSONArray array = object.getJSONArray("data");
                            List<NowBorrowBean> DataList = new ArrayList<>();
                            for (int i = 0; i < array.length(); i++) {
                                // Each element must be a JSON object; it is re-serialized so Gson
                                // can map it onto the bean.
                                JSONObject obj = (JSONObject) array.get(i);
                                NowBorrowBean mDataBean = GsonUtils.fromJson(obj.toString(), NowBorrowBean.class);
                                DataList.add(mDataBean);
                            }
                            count = DataList.size();
                            // An empty list returns before setNewData, so the adapter keeps
                            // showing the empty view.
                            if (count == 0) {
                                return;
                            }
                            mDataList = DataList;
                            // Replaces all rows at once, since there is only ever one page.
                            mAdapter.setNewData(mDataList);

                            // Wraps the count in the label's fixed text, so five rows show as 共5条.
                            tv_count.setText("共"+count+"条");
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stores the id under the argument key that initData reads.
     */
    public static NowBorrowFragment newInstance(String ID) {
        NowBorrowFragment newsEachFragment = new NowBorrowFragment();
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
