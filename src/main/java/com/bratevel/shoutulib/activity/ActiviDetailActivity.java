/*
 * Loads and shows one activity item, identified by the Intent extra "id". initData requests the
 * detail, and the success response is parsed into bean. parseDetail then fills the views, asks
 * whether the item is collected, records a visit and calls setKindDetailId. bean stays null until
 * that response arrives, so the collect and share taps check it first. The collect row toggles
 * between collect and cancel based on the label text that the server replies set.
 */
package com.bratevel.shoutulib.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.TeSeActiveDetailBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.imageload.GlideImageLoaderUtil;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.CommonUtil;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.LoginDataUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiviDetailActivity extends BaseActivity implements View.OnClickListener {


    String id;
    private Context mContext;
    private LinearLayout ll_back;
    private TextView tv_title;
    private TextView tv_actTitle;
    private TextView tv_actdate;
    private TextView tv_actplace;
    private TextView tv_actsourse;
    private TextView tv_content;
    private ImageView imageView;

    private RelativeLayout rl_act_collect;
    private TextView tv_act_coleect;
    private RelativeLayout rl_share_act;
    /**
     * Set only when the detail reply has success true and a data object. It stays null after a
     * failure or any other reply.
     */
    private TeSeActiveDetailBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activedetail);
        mContext = ActiviDetailActivity.this;
        setDefaultInit();

    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        imageView = (ImageView) findViewById(R.id.iv_actbook);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_actTitle = (TextView) findViewById(R.id.tv_actTitle);
        tv_actdate = (TextView) findViewById(R.id.tv_actdate);
        tv_actplace = (TextView) findViewById(R.id.tv_actplace);
        tv_actsourse = (TextView) findViewById(R.id.tv_actsourse);
        tv_content = (TextView) findViewById(R.id.tv_content);
        rl_act_collect = (RelativeLayout) findViewById(R.id.rl_act_collect);
        tv_act_coleect = (TextView) findViewById(R.id.tv_act_coleect);
        rl_share_act = (RelativeLayout) findViewById(R.id.rl_share_act);
    }

    @Override
    protected void initData() {
        tv_title.setText("活动详情");
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
            HomeRequestData.getHomeActiveDetail(id, new OkHttpUtil3.MyOkHttpCallBack() {
                @Override
                public void onSucc(String result) {
                    // success and data must both be present and success must be true. Any other
                    // reply leaves the screen empty without a message, and malformed JSON is only
                    // printed.
                    if (result != null) {
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.has("success")) {
                                if (object.getBoolean("success")) {
                                    if (object.has("data")) {
                                        JSONObject activity = object.getJSONObject("data");
                                        bean = GsonUtils.fromJson(activity.toString(), TeSeActiveDetailBean.class);
                                        parseDetail(bean);
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFail(String result) {

                }
            });
        }
    }

    /**
     * Loading the poster is wrapped in a catch that swallows everything, so a failed image load
     * does not stop the text fields from being filled. R.mipmap.shoutu_emptyphoto is passed to the
     * loader along with the poster.
     */
    private void parseDetail(TeSeActiveDetailBean bean) {

        try {
            GlideImageLoaderUtil.builder(mContext)
                    .load(bean.poster, imageView, R.mipmap.shoutu_emptyphoto);
        } catch (Exception e) {
        }

        tv_actTitle.setText(bean.name);
        tv_actdate.setText("时间：" + bean.datetime);
        tv_actplace.setText("地点：" + bean.address);
        // Joins the two channel fields with a middle dot, so "A" and "B" give "品牌：A·B". A null
        // field appears as "null".
        String soure = bean.channel + "·" + bean.channelChild;
        tv_actsourse.setText("品牌：" + soure);
        // Only the exact text "<br />" is removed. Other markup in the content is shown as it is.
        String replace = bean.activity.replace("<br />", "");
        tv_content.setText("内容：" + replace);
        // Uses the same kind argument "3" as putTrack, setKindDetailId, collect and cancelcollect.
        HomeRequestData.getIsCollect("3", bean.id, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "是否收藏=" + result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("code")) {
                            // Compared as a string: getString returns "200" whether the server
                            // sends the code as a number or as text.
                            if (jsonObject.getString("code").equals("200")) {
                                if (jsonObject.has("data")) {
                                    JSONObject object = jsonObject.getJSONObject("data");
                                    if (object.has("state")) {
                                        // This label is what onClick later reads to choose between
                                        // collect and cancelcollect.
                                        if (object.getBoolean("state")) {
                                            tv_act_coleect.setText("已收藏");
                                        } else {
                                            tv_act_coleect.setText("收藏");
                                        }
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String result) {

            }
        });
        // putTrack must run after bean is assigned, because it reads bean.name.
        putTrack();
        // id + "" passes the text "null" when the extra was missing.
        setKindDetailId("3", id + "", bean.name);
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
        rl_act_collect.setOnClickListener(this);
        rl_share_act.setOnClickListener(this);
    }

    /**
     * The reply is only logged, and failures are ignored.
     */
    private void putTrack() {
        HomeRequestData.putTrack("3", id, bean.name, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "添加足迹=" + result);
            }

            @Override
            public void onFail(String result) {

            }
        });
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.rl_act_collect:
                // The login check comes before the bean check, so a user who is not logged in is
                // sent to LogInActivity even before the detail loads.
                if (!LoginDataUtils.isLoginState()) {
                    toActivity(LogInActivity.class);
                    return;
                }
                if (bean == null) {
                    break;
                }
                // Exactly "收藏" triggers collect. Any other label text, including "已收藏", triggers
                // cancelcollect.
                String s = tv_act_coleect.getText().toString();
                if (s.equals("收藏")) {
                    collect();
                } else {
                    cancelcollect();
                }
                break;
            // This reads bean, so a tap before the detail has loaded does nothing.
            case R.id.rl_share_act:
                if (bean == null) {
                    break;
                }
                Intent intent2 = new Intent(mContext, ActiveShareActivity.class);
                intent2.putExtra("id", id);
                intent2.putExtra("title", bean.name);
                intent2.putExtra("img", bean.poster);
                startActivity(intent2);
                break;
        }
    }

    /**
     * Sends bean.id, startTime and name. Only code "200" shows a toast and flips the label to
     * collected, while any other reply or onFail leaves the label unchanged.
     */
    private void collect() {
        HomeRequestData.PutCollect("3", bean.id, bean.startTime, bean.name, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "新闻专题收藏=" + result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("code")) {
                            if (jsonObject.getString("code").equals("200")) {
                                CommonUtil.show(mContext, "收藏成功");
                                tv_act_coleect.setText("已收藏");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String result) {

            }
        });
    }

    /**
     * The reverse of collect: only code "200" shows a toast and sets the label back to "收藏".
     */
    private void cancelcollect() {
        HomeRequestData.deleteCollect("3", bean.id, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("Tag", "新闻专题收藏=" + result);
                if (result != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        if (jsonObject.has("code")) {
                            if (jsonObject.getString("code").equals("200")) {
                                CommonUtil.show(mContext, "取消收藏成功");
                                tv_act_coleect.setText("收藏");
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String result) {

            }
        });
    }
}
