/*
 * Shows one reader-guide entry. initData sets the title from the "title" extra and requests the
 * entry by its "id" extra, and parseData loads the returned HTML content into the WebView.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.LogSuperUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读者指南详情: one entry of the reader guide ("id", "title" extras), its content as a web page.
 */
public class ReaderGuideDetailActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_readerguide_detail);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
    }

    @Override
    protected void initData() {
        tv_title.setText(getIntent().getStringExtra("title"));
        // onFail is empty, so a failed request leaves the page blank with only the title shown.
        HomeRequestData.getReaderGuideDetail(getIntent().getStringExtra("id"), new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.i("Tag", "读者指南详情=" + json);
                parseData(json);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void parseData(String json) {
        // A null reply or invalid JSON is ignored and leaves the page blank; the JSONException is
        // only printed.
        if (json == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optBoolean counts a missing "success" as false, so only an explicit true together
            // with a data object loads content.
            if (jsonObject.optBoolean("success") && jsonObject.has("data")) {
                String content = jsonObject.getJSONObject("data").optString("content");
                // An empty or missing content string leaves the page blank rather than loading an
                // empty document.
                if (!TextUtils.isEmpty(content)) {
                    // The content is loaded as an HTML string with a null base URL, so relative
                    // links or image paths inside it have no server address to resolve against.
                    webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
