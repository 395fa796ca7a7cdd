/*
 * Shows a list of other apps loaded from the server and opens a detail screen for the tapped
 * entry. After setting the layout, onCreate hands off to setDefaultInit. initView must run before
 * initData, because initData uses tv_title and mAdapter, which initView creates. The request
 * callback fills mDataList, which is the same list the adapter displays and the click listener
 * indexes.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.OtherAppListAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.OtherAppBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OtherAppActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_back;
    private TextView tv_title;
    private RecyclerView recy_otherapp;
    /**
     * Shared between the adapter and the click listener, so an adapter position is also a valid
     * index into this list.
     */
    private List<OtherAppBean> mDataList;
    private OtherAppListAdapter mAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherapp);
        setDefaultInit();
	}
	@Override
	protected void initView() {
	    ll_back=(LinearLayout) findViewById(R.id.ll_back);
        ll_back.setOnClickListener(this);
        tv_title=(TextView) findViewById(R.id.tv_title);
        recy_otherapp=(RecyclerView) findViewById(R.id.recy_otherapp);

        mDataList=new ArrayList<>();
        mAdapter=new OtherAppListAdapter(R.layout.app_item_view,mDataList);

        recy_otherapp.setLayoutManager(new LinearLayoutManager(mContext));

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail activity gets only four strings from the bean, as Bundle extras, not
                // the bean itself.
                OtherAppBean app=mDataList.get(position);
                Intent intent=new Intent(mContext,OtherAppDetailActivity.class);
                Bundle bundle=new Bundle();
                String iconurl=app.iconurl;
                String downurl=app.downurl;
                String name=app.name;
                String introduction=app.introduction;
                bundle.putString("iconurl",iconurl);
                bundle.putString("name",name);
                bundle.putString("introduction",introduction);
                bundle.putString("downurl",downurl);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        recy_otherapp.setAdapter(mAdapter);

	}
    @Override
	protected void initData() {
        tv_title.setText("其他应用");
        // Clearing first keeps a repeated initData from stacking a second copy of the items onto
        // the list.
        mDataList.clear();
        HomeRequestData.getOtherApp(new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.i("Tag","其他APP="+json);
                // Items are added only when the response has success set to true and a data array.
                // Each array element is converted to an OtherAppBean through Gson. A JSONException
                // is only printed, and setNewData is then never reached.
                if(json!=null){
                    JSONObject jsonObject= null;
                    try {
                        jsonObject = new JSONObject(json);
                        if(jsonObject.has("success")){
                            boolean isSuccess=jsonObject.getBoolean("success");
                            if(isSuccess){
                                if(jsonObject.has("data")){
                                    JSONArray data=jsonObject.getJSONArray("data");
                                    for (int i=0;i<data.length();i++){
                                        JSONObject info=(JSONObject) data.get(i);
                                        OtherAppBean bean= GsonUtils.fromJson(info.toString(),OtherAppBean.class);
                                        mDataList.add(bean);
                                    }
                                    // Passes the same list the adapter already holds so the newly
                                    // added rows get displayed.
                                    mAdapter.setNewData(mDataList);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            // A failed request leaves the list empty and shows no message.
            @Override
            public void onFail(String string) {

            }
        });

	}
	@Override
	protected void initListener() {
        // This repeats the listener set in initView, so the back row keeps the same handler
        // whichever method runs last.
        ll_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
        // The back row is the only view wired to this listener, and it just closes the screen.
        switch (v.getId()){
            case R.id.ll_back:
                finish();
                break;
        }
	}
}
