/*
 * Shows the user's borrowing history as a list with a record count. newInstance stores an id in
 * the arguments, and initData reads it back, builds the adapter with an empty-data view, then
 * requests the list. parseData turns the JSON reply into beans that replace the adapter's rows.
 * initData builds the adapter before calling loadData because parseData calls mAdapter directly
 * when the reply arrives.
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
import com.bratevel.shoutulib.adapter.HisBorrowAdapter;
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

public class HisBorrowFragment extends BaseFragment implements View.OnClickListener{
    /**
     * Argument key under which newInstance stores the id and initData reads it back.
     */
    private static final String KEY = "id";
    private Context mContext;
    private String id;
    private TextView tv_count;
    private int count;
    private RecyclerView recyclerview;

    private HisBorrowAdapter mAdapter;
    /**
     * Starts empty in initView and is handed to the adapter. parseData points it at the list from
     * the newest non-empty reply, which is the same list given to the adapter.
     */
    private List<NowBorrowBean> mDataList;
    private List<NowBorrowBean> mDataListTemp=new ArrayList<>();
    private View emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = mActivity;
    }

    @Override
    public View initView() {
        View view = View.inflate(mContext, R.layout.fragment_hisborrowlist, null);
        tv_count = view.findViewById(R.id.tv_count);
        recyclerview = view.findViewById(R.id.recyclerview);
        mDataList = new ArrayList<>();
        return view;
    }

    private void initAdapter() {
        // The empty view fills the list area whenever the adapter has no rows, including the time
        // before the first reply.
        emptyView = getLayoutInflater().inflate(R.layout.progress_nodata, null);
        emptyView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mAdapter = new HisBorrowAdapter(R.layout.item_hisborrowview, mDataList);
        mAdapter.setEmptyView(emptyView);

       recyclerview.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerview.setAdapter(mAdapter);
    }


    @Override
    public void initData() {
        super.initData();
        id = getArguments().getString(KEY);
        LogSuperUtil.i("Tag", "传递的数据"+id);
        initAdapter();
        loadData();
    }

    @Override
    public void initListener() {
        super.initListener();

    }

    protected void loadData() {
        // The reply goes to parseData from onSucc. onFail does nothing, so after a failed request
        // the empty view stays on screen.
        HomeRequestData.getHisBorrowList(new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String newsdata) {
                LogSuperUtil.i("Tag", "newsdata=" + newsdata);
                parseData(newsdata);
            }

            @Override
            public void onFail(String error) {

            }
        });
    }


    private void parseData(String newsdata) {
        if (newsdata == null) {
            return;
        }
        try {
            // A body that is not valid JSON throws JSONException, which is only printed, and the
            // list stays as it was.
            JSONObject obj = new JSONObject(newsdata);
            boolean success = false;
            // If the "success" flag is missing or false, the data array is ignored.
            if (obj.has("success") && obj.getBoolean("success")) {
                success = true;
            }
            if (success&& obj.has("data")) {
                JSONArray arr = obj.getJSONArray("data");
                List<NowBorrowBean> dataOrgList = new ArrayList<>();
                for (int i = 0; i < arr.length(); i++) {
                    // Each element is cast to a JSONObject, serialised back to a string and mapped
                    // to a NowBorrowBean through Gson.
                    NowBorrowBean d = GsonUtils.fromJson(((JSONObject) arr.get(i)).toString(), NowBorrowBean.class);
                    dataOrgList.add(d);
                }
                count = dataOrgList.size();
                // An empty array leaves the previous rows and the count label as they were. With 3
                // entries, the rows are replaced and the label reads 共3条.
                if (count!=0) {
                    mDataList=dataOrgList;
                    mAdapter.setNewData(dataOrgList);
                    tv_count.setText("共" + count + "条");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeping the id in the arguments lets it survive the system recreating the fragment.
     */
    public static HisBorrowFragment newInstance(String id){
        HisBorrowFragment myFragment = new HisBorrowFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY,id);
        myFragment.setArguments(bundle);
        return myFragment;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {

        }
    }

}
