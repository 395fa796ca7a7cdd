/*
 * Shows one news item or notice, chosen by the "type" and "id" extras, with its title, publish
 * time and HTML body in a WebView. initData starts two independent requests: one loads the detail
 * into bean and hands it to parseBean, the other sets the collect label. parseBean fills
 * publishtime and title, which the later collect and history calls send to the server, so those
 * calls carry null values until the detail has arrived. The text of the collect label is the only
 * record of collect state: onClick reads it to choose between collect and cancelcollect, and both
 * update it on success. Sharing forwards type, id and the displayed title to NewsShareActivity.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.NewsNoticeDetailBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsNoticeDetailActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private LinearLayout ll_back;
    /**
     * "1" means news and "2" means notice; this value picks the screen title, the endpoint segment
     * and which bean field is used as the title.
     */
    private String type;
    private String id;
    /**
     * Endpoint segment passed to getNewsDetailData: "news" for type "1", "notice" for type "2",
     * and null for any other type.
     */
    private String questurl;
    private TextView tv_title;

    private RelativeLayout rl_share;
    private TextView tv_news_coleect;
    private RelativeLayout rl_news_collect;
    private RelativeLayout rl_actlayout;
    private TextView tvName;
    private TextView tvTime;
    private NewsNoticeDetailBean bean;
    /**
     * Set by parseBean and sent by collect as the publish time.
     */
    private String publishtime;
    /**
     * Taken from the bean's title for news or subject for notices; read by collect and putTrack.
     */
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsnotice_detail);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        rl_news_collect = (RelativeLayout) findViewById(R.id.rl_news_collect);
        tv_news_coleect = (TextView) findViewById(R.id.tv_news_coleect);
        rl_actlayout = (RelativeLayout) findViewById(R.id.rl_actlayout);
        // Stays hidden until parseBean has non-empty content to show.
        rl_actlayout.setVisibility(View.GONE);
        tv_title = (TextView) findViewById(R.id.tv_title);
        rl_share = (RelativeLayout) findViewById(R.id.rl_share);
        type = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        LogSuperUtil.i("news", "传递的数据id=" + id);
        LogSuperUtil.i("news", "传递的数据type=" + type);
        // For a type other than "1" or "2", both the title bar and questurl are left unset.
        if (type.equals("1")) {
            tv_title.setText("新闻详情");
            questurl = "news";
        } else if (type.equals("2")) {
            tv_title.setText("公告详情");
            questurl = "notice";
        }
        tvName = (TextView) findViewById(R.id.title);
        tvTime = (TextView) findViewById(R.id.time);
        webView = (WebView) findViewById(R.id.web);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                // Every link clicked in the page loads in this same WebView, and returning true
                // stops the system from opening another app.
                webView.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    protected void initData() {
        // This request and the collect-state request below run independently, so the label may
        // update before or after the content arrives.
        HomeRequestData.getNewsDetailData(id, questurl, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("news", "新闻专题详情数据=" + result);
                if (null != result) {
                    try {
                        JSONObject jsondata = new JSONObject(result);
                        if (jsondata.has("code")) {
                            // Only a "code" of "200" with a "data" object leads to parseBean; any
                            // other reply, and every onFail, leaves the screen blank.
                            if (jsondata.getString("code").equals("200")) {
                                if (jsondata.has("data")) {
                                    JSONObject jsonObject = jsondata.getJSONObject("data");
                                    bean = GsonUtils.fromJson(jsonObject.toString(), NewsNoticeDetailBean.class);
                                    if (null != bean) {
                                        parseBean(bean);
                                    }
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
        HomeRequestData.getIsCollect(type, id, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("news", "新闻专题是否收藏=" + result);
                if (null != result) {
                    try {
                        JSONObject jsondata = new JSONObject(result);
                        if (jsondata.has("code")) {
                            if (jsondata.getString("code").equals("200")) {
                                if (jsondata.has("data")) {
                                    JSONObject jsonObject = jsondata.getJSONObject("data");
                                    if (jsonObject.has("state")) {
                                        // The label text written here is what onClick later
                                        // compares with "收藏" to choose between collect and
                                        // cancelcollect.
                                        if (jsonObject.getBoolean("state")) {
                                            tv_news_coleect.setText("已收藏");
                                        } else {
                                            tv_news_coleect.setText("收藏");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });

    }


    private void parseBean(NewsNoticeDetailBean newsNoticeDetailBean) {
        // Both publishtime and title are stored in fields because collect and putTrack send them
        // later.
        publishtime = newsNoticeDetailBean.pubtime;
        if (type.equals("1")) {
            title = newsNoticeDetailBean.title;
            tvName.setText(title);
        } else if (type.equals("2")) {
            title = newsNoticeDetailBean.subject;
            tvName.setText(title);
        }
        // An empty publish time leaves the time view as the layout set it.
        if (!TextUtils.isEmpty(publishtime)) {
            tvTime.setText(publishtime);
        }
        String content = newsNoticeDetailBean.content;
        WebSettings webSettings = webView.getSettings();
        LogSuperUtil.i("news", "webview=" + newsNoticeDetailBean.toString());

        // Null or empty content leaves the WebView blank and the action bar hidden, though the
        // history record below is still sent.
        if (null != content && !TextUtils.isEmpty(content)) {
            // Content that contains "img" gets a style rule so images never grow wider than the
            // view, together with single-column layout.
            if (content.contains("img")) {
                String con = content + "<style>img {  max-width:100% ; }"
                        + " </style>";
                try {
                    URLEncoder.encode(con, "utf-8");
                } catch (
                        UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                webSettings.setDefaultTextEncodingName("utf-8");
                webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                webView.loadDataWithBaseURL(null, con, "text/html", "utf-8", null);
                rl_actlayout.setVisibility(View.VISIBLE);
            } else {
                // Content without "img" is loaded with JavaScript, file access and script-opened
                // windows enabled, and with scroll bars hidden.
                webSettings.setJavaScriptEnabled(true);
                webSettings.setAllowFileAccess(true);
                webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
                webSettings.setDefaultTextEncodingName("utf-8");
                webView.setVerticalScrollBarEnabled(false);
                webView.setHorizontalScrollBarEnabled(false);
                try {
                    URLEncoder.encode(content, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
                rl_actlayout.setVisibility(View.VISIBLE);
            }
        }

        // Called with the fixed kind "2", the id and the title now shown, which is why it runs
        // after the title is set.
        setKindDetailId("2", "" + id, tvName.getText().toString());
        // Runs last so that the history record sent to the server includes the title set above.
        putTrack();
    }


    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        rl_news_collect.setOnClickListener(this);
        rl_share.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.ll_back) {
            finish();
        } else if (viewId == R.id.rl_news_collect) {
            // A user who is not logged in is sent to the login screen and nothing is collected.
            if (!LoginDataUtils.isLoginState()) {
                toActivity(LogInActivity.class);
            } else {
                // Decides by label text: "收藏" means not yet collected, and any other text, "已收藏"
                // included, starts a cancel.
                if (tv_news_coleect.getText().toString().equals("收藏")) {
                    collect();
                } else {
                    cancelcollect();
                }
            }
        } else if (viewId == R.id.rl_share) {
            Intent intent = new Intent(mContext, NewsShareActivity.class);
            intent.putExtra("type", type);
            intent.putExtra("id", id);
            // Sends the title as currently shown, which is still the layout's text if the detail
            // has not loaded.
            intent.putExtra("title", tvName.getText().toString());
            startActivity(intent);
        }

    }


    private void collect() {

        // Sends the publishtime and title fields, which are null until parseBean has run.
        HomeRequestData.PutCollect(type, id, publishtime, title, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("news", "新闻专题收藏=" + result);
                if (null != result) {
                    try {
                        JSONObject jsondata = new JSONObject(result);
                        if (jsondata.has("code")) {
                            if (jsondata.getString("code").equals("200")) {
                                CommonUtil.show(mContext, "收藏成功");
                                // The label changes only after a "200" reply, so a failed request
                                // leaves the state as it was.
                                tv_news_coleect.setText("已收藏");
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void cancelcollect() {

        // Only type and id identify the collect entry to remove.
        HomeRequestData.deleteCollect(type, id, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("news", "新闻专题收藏=" + result);
                if (null != result) {
                    try {
                        JSONObject jsondata = new JSONObject(result);
                        if (jsondata.has("code")) {
                            if (jsondata.getString("code").equals("200")) {
                                CommonUtil.show(mContext, "取消收藏成功");
                                // Setting the label back to "收藏" makes the next tap collect again.
                                tv_news_coleect.setText("收藏");
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

    private void putTrack() {
        // Records this item in the history list that MytrackActivity shows; the reply is only
        // logged, and a failure is ignored.
        HomeRequestData.putTrack(type, id, title, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("news", "添加足迹=" + result);
            }

            @Override
            public void onFail(String msg) {

            }
        });
    }

}
