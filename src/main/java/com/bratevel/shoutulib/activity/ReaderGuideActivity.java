/*
 * Browses a tree of reader-guide entries, one level per screen. initData reads the parent id and
 * title from the Intent, falling back to root id "0" and a fixed title, then requests that level's
 * children through HomeRequestData and parses the JSON into ReaderGuideBean items for the adapter.
 * Tapping an item whose isdir is "1" opens another ReaderGuideActivity for that item's id; any
 * other item opens ReaderGuideDetailActivity. Going back therefore walks up the tree through the
 * activity stack.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.ReaderguideListAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.ReaderGuideBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReaderGuideActivity extends BaseActivity implements View.OnClickListener {

    private TextView tv_title;
    private RecyclerView recy_readerguide;
    private ReaderguideListAdapter mAdapter;
    private List<ReaderGuideBean> mDataList;
    private LinearLayout ll_back;
    /**
     * "0" is the root level; initData replaces it with the "pid" extra when that is non-empty.
     */
    private String pid = "0"; //父id
    private String title = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readerguide);
        setDefaultInit();
    }


    @Override
    protected void initView() {
        ll_back = findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title = findViewById(R.id.tv_title);

        recy_readerguide = findViewById(R.id.recy_readerguide);
        mDataList = new ArrayList<>();
        // The adapter is built on mDataList, the same list the click handler indexes and onSucc
        // fills.
        mAdapter = new ReaderguideListAdapter(R.layout.readerguideitem_view, mDataList);
        recy_readerguide.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                ReaderGuideBean bean = mDataList.get(position);
                // isdir must be non-null; "1" marks an entry with children.
                if (bean.isdir.equals("1")) {
                    //跳本类
                    Intent intent = new Intent(mContext, ReaderGuideActivity.class);
                    Bundle bundle = new Bundle();
                    String id = bean.id;
                    String title = bean.text;
                    // "pid" and "title" are the keys initData reads, so the child screen loads
                    // this entry's children under its name.
                    bundle.putString("pid", id);
                    bundle.putString("title", title);
                    intent.putExtras(bundle);
                    startActivity(intent);
                } else {
                    //跳详情
                    Intent intent = new Intent(mContext, ReaderGuideDetailActivity.class);
                    Bundle bundle = new Bundle();
                    String id = bean.id;
                    String title = bean.text;
                    // The detail screen receives the entry id under "id" rather than "pid".
                    bundle.putString("id", id);
                    bundle.putString("title", title);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });

        recy_readerguide.setAdapter(mAdapter);



    }


    @Override
    protected void initData() {
        if (getIntent() != null) {
            //获取父id
            pid = getIntent().getStringExtra("pid");
            title = getIntent().getStringExtra("title");
            tv_title.setText(title);
        }
        if (TextUtils.isEmpty(title)) {
            tv_title.setText("读者指南"); // 初始标题
        }
        if (TextUtils.isEmpty(pid)) {
            pid = "0";
        }
        // Cleared before the request because onSucc appends to this list.
        mDataList.clear();
        //读者指南数据
        HomeRequestData.getReaderGuide(pid, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.i("Tag", "读者指南=" + json);
                if (null == json) return;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Items are added only when "success" is true and a "data" array is present;
                    // any other reply leaves the list empty.
                    if (jsonObject.has("success") && jsonObject.getBoolean("success")) {
                        if (jsonObject.has("data")) {
                            JSONArray dataJsonList = jsonObject.getJSONArray("data");
                            for (int i = 0; i < dataJsonList.length(); i++) {
                                JSONObject dataJsonItem = (JSONObject) dataJsonList.get(i);
                                // Each array element is re-serialized and mapped field by field
                                // into a ReaderGuideBean by Gson.
                                ReaderGuideBean dataBean = GsonUtils.fromJson(dataJsonItem.toString(),
                                        ReaderGuideBean.class);
                                mDataList.add(dataBean);
                            }
                            //刷新数据
                            mAdapter.setNewData(mDataList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });

    }


    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
        }
    }
}
