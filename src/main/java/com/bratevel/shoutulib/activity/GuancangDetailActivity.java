/*
 * Shows one catalogue record handed over as a Serializable bean, then asks the server for the
 * record's holdings and lists them below it. initData writes each non-empty field into its own
 * labelled row and hides the rows whose field is empty, then starts the holdings request with the
 * record's ilsapiid and the loc extra. The reply arrives in parseData, which refills listdata, the
 * list shared with the RecyclerView's adapter, and reveals the holdings header and list.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.GuancanginforAdapterOld;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.GuancangSearchListBean;
import com.bratevel.shoutulib.bean.GuancanginforBeanOld;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GuancangDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title,tv_name,tv_zhuti,tv_neirongfuzhu,tv_zhaiyao,tv_chuban,tv_xingtai,
            tv_yuzhong,tv_banben,tv_qitafuzhu,tv_biaoshi,tv_guan;
    /**
     * Record from the "bean" extra; every row in initData and the holdings request read their
     * values from it.
     */
    private GuancangSearchListBean.GuancangSearchBean bean;
    private List<GuancanginforBeanOld> listdata;
    private GuancanginforAdapterOld mAdapter;
    private RecyclerView recyclerview;
    /**
     * Starts as an empty string but is overwritten in initData by the "loc" extra, which is null
     * when the caller did not set it.
     */
    String loc ="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guancang_detail);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText("详情");
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_zhuti = (TextView) findViewById(R.id.tv_zhuti);
        tv_neirongfuzhu = (TextView) findViewById(R.id.tv_neirongfuzhu);
        tv_zhaiyao = (TextView) findViewById(R.id.tv_zhaiyao);
        tv_chuban = (TextView) findViewById(R.id.tv_chuban);
        tv_xingtai = (TextView) findViewById(R.id.tv_xingtai);
        tv_yuzhong = (TextView) findViewById(R.id.tv_yuzhong);
        tv_banben = (TextView) findViewById(R.id.tv_banben);
        tv_qitafuzhu = (TextView) findViewById(R.id.tv_qitafuzhu);
        tv_biaoshi = (TextView) findViewById(R.id.tv_biaoshi);
        listdata = new ArrayList<>();
        tv_guan = (TextView) findViewById(R.id.tv_guan);
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        // The adapter is built here on listdata, so parseData can only reach it after initView has
        // run.
        mAdapter = new GuancanginforAdapterOld(R.layout.item_guancang_place, listdata);
        recyclerview.setNestedScrollingEnabled(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        recyclerview.setLayoutManager(linearLayoutManager);
        recyclerview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Without an intent nothing is filled in and no holdings request is sent, so every row
        // keeps its layout text.
        if(getIntent() == null)
            return;
        // The record comes in the "bean" Serializable extra and the library location in the "loc"
        // string extra; the field reads below assume the bean is present.
        bean = (GuancangSearchListBean.GuancangSearchBean) getIntent().getSerializableExtra("bean");
        // loc is passed unchanged to the holdings request below, even when it is null.
        loc = getIntent().getStringExtra("loc");
        // A record with an empty or null title hides the name row rather than showing a blank
        // line.
        if(!TextUtils.isEmpty(bean.title)){
            tv_name.setText(bean.title);
        }else{
            tv_name.setVisibility(View.GONE);
        }

        // The title is joined to an empty string, so a null title is passed on as the text "null".
        setKindDetailId("5", "",""+bean.title);

        if(!TextUtils.isEmpty(bean.subject)){
            // The grey label and the field value go through Html.fromHtml together, so markup
            // inside the value is rendered too; a subject of a<b>b</b> shows its second letter in
            // bold.
            String zhuti = "<font color='#7d7d7d'>主题: </font>"+bean.subject;
            tv_zhuti.setText(Html.fromHtml(zhuti));
        }else{
            tv_zhuti.setVisibility(View.GONE);
        }
        // Lines 93 and 99 split on whether the record type equals "图书": book records show the
        // description as the summary, every other type shows lds01 as the content note, so at most
        // one of the two rows is visible.
        if(!bean.type.equals("图书") && !TextUtils.isEmpty(bean.lds01)){
            String neirongfuzhu = "<font color='#7d7d7d'>内容附注: </font>"+bean.lds01;
            tv_neirongfuzhu.setText(Html.fromHtml(neirongfuzhu));
        }else{
            tv_neirongfuzhu.setVisibility(View.GONE);
        }
        if(bean.type.equals("图书") && !TextUtils.isEmpty(bean.description)){
            String zhaiyao = "<font color='#7d7d7d'>摘要: </font>"+bean.description;
            tv_zhaiyao.setText(Html.fromHtml(zhaiyao));
        }else{
            tv_zhaiyao.setVisibility(View.GONE);
        }
        // The rows from here down follow the same pattern: each is shown with its grey label when
        // its field is non-empty and set to GONE otherwise, independently of the others.
        if(!TextUtils.isEmpty(bean.publisher)){
            String chuban = "<font color='#7d7d7d'>出版发行: </font>"+bean.publisher;
            tv_chuban.setText(Html.fromHtml(chuban));
        }else{
            tv_chuban.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(bean.format)){
            String xingtai = "<font color='#7d7d7d'>载体形态: </font>"+bean.format;
            tv_xingtai.setText(Html.fromHtml(xingtai));
        }else{
            tv_xingtai.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(bean.language)){
            String yuzhong = "<font color='#7d7d7d'>作品语种: </font>"+bean.language;
            tv_yuzhong.setText(Html.fromHtml(yuzhong));
        }else{
            tv_yuzhong.setVisibility(View.GONE);
        }
        // lds02 feeds the 版本说明 row and lds05 feeds the 其他附注 row below it.
        if(!TextUtils.isEmpty(bean.lds02)){
            String banben = "<font color='#7d7d7d'>版本说明: </font>"+bean.lds02;
            tv_banben.setText(Html.fromHtml(banben));
        }else{
            tv_banben.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(bean.lds05)){
            String qitafuzhu = "<font color='#7d7d7d'>其他附注: </font>"+bean.lds05;
            tv_qitafuzhu.setText(Html.fromHtml(qitafuzhu));
        }else{
            tv_qitafuzhu.setVisibility(View.GONE);
        }
        if(!TextUtils.isEmpty(bean.identifier)){
            String biaoshi = "<font color='#7d7d7d'>标识符: </font>"+bean.identifier;
            tv_biaoshi.setText(Html.fromHtml(biaoshi));
        }else{
            tv_biaoshi.setVisibility(View.GONE);
        }

        // The holdings lookup uses the record's ilsapiid together with the location passed in; a
        // failure leaves the holdings section as the layout defines it.
        HomeRequestData.getGuancangPlace(bean.ilsapiid,loc, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("devtest","result="+result);
                // parseData is reached only through onSucc; onFail below does nothing, not even
                // logging.
                parseData(result);
            }

            @Override
            public void onFail(String msg) {

            }
        });

    }

    private void parseData(String result) {
        // A null reply is skipped silently, and so is a reply that is not valid JSON, whose
        // JSONException is only printed.
        if(result != null){
            try {
                JSONObject resultobj = new JSONObject(result);
                // Rows are replaced only when "success" is true and "data" is present; otherwise
                // the holdings header and list keep their layout visibility and the old rows stay
                // in place.
                if(resultobj.has("success") && resultobj.getBoolean("success") && resultobj.has("data")){
                    JSONArray data = resultobj.getJSONArray("data");
                    // listdata is the same list instance given to the adapter in initView, so it
                    // is cleared and refilled in place rather than swapped for a new list.
                    listdata.clear();
                    // Parsed rows are gathered here first and appended to listdata only after the
                    // loop has read the whole array.
                    List<GuancanginforBeanOld> list = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        // A JSON array element that is not an object makes this cast throw
                        // ClassCastException, which the JSONException handler below does not
                        // catch.
                        list.add(GsonUtils.fromJson(((JSONObject) data.get(i)).toString(), GuancanginforBeanOld.class));
                    }
                    // The holdings header and list are shown only after a parse succeeds, even
                    // when the data array is empty.
                    tv_guan.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.VISIBLE);
                    listdata.addAll(list);
                    // setNewData receives the same listdata instance the adapter was built with,
                    // so the adapter redraws from the refilled contents.
                    mAdapter.setNewData(listdata);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The back bar is the only view wired to this listener, so every other click is ignored.
        if (view.getId() == R.id.ll_back) {
            finish();
        }
    }
}
