/*
 * Builds a tabbed pager of news channels. initData requests the channel list, and parseChannel
 * turns each channel into a tab title and a page, then attaches one adapter and binds the
 * TabLayout to the pager. getTitleText, getChannel and getPage are the hooks a subclass overrides
 * to reuse this flow for another channel source, as NoticeManageActivity does.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.BookPagerAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.NewsTabBean;
import com.bratevel.shoutulib.datarequest.HomeRequestData;
import com.bratevel.shoutulib.fragment.NewsEachFragment;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报刊资讯: one tab per news channel (/news/getchannel), each a NewsEachFragment of the channel with
 * kind "1", the type the detail page reads for news.
 */
public class NewsManageActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout ll_back;
    private TextView tv_title;
    private TabLayout tablayout;
    private ViewPager viewpager;

    /**
     * tabList and fragments are filled in step, so index i of one matches index i of the other
     * when the adapter pairs titles with pages.
     */
    private List<String> tabList = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsmanage);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        ll_back = (LinearLayout) findViewById(R.id.ll_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(getTitleText());
        tablayout = (TabLayout) findViewById(R.id.tablayout);
        viewpager = (ViewPager) findViewById(R.id.viewpager);
    }

    @Override
    protected void initData() {
        // Goes through the getChannel hook, so a subclass's request is used here. A failure is
        // only logged and leaves the pager without pages.
        getChannel(new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String result) {
                LogSuperUtil.i("news", "channel=" + result);
                parseChannel(result);
            }

            @Override
            public void onFail(String msg) {
                LogSuperUtil.i("news", "channel=" + msg);
            }
        });
    }

    @Override
    protected void initListener() {
        ll_back.setOnClickListener(this);
    }

    protected String getTitleText() {
        return "报刊资讯";
    }

    protected void getChannel(OkHttpUtil3.MyOkHttpCallBack callBack) {
        HomeRequestData.getNewsChannel(callBack);
    }

    /**
     * Called once per channel from parseChannel; "1" is the kind passed to every news page.
     */
    protected Fragment getPage(NewsTabBean channel) {
        return NewsEachFragment.newInstance(channel.id, "1");
    }

    private void parseChannel(String result) {
        // A null reply or invalid JSON leaves the pager empty; the JSONException is only printed.
        if (result == null) {
            return;
        }
        try {
            JSONObject object = new JSONObject(result);
            if (object.has("success") && object.getBoolean("success") && object.has("data")) {
                JSONArray array = object.getJSONArray("data");
                // An element that is not a JSON object makes getJSONObject throw, which abandons
                // the loop before any adapter is set.
                for (int i = 0; i < array.length(); i++) {
                    NewsTabBean channel = GsonUtils.fromJson(array.getJSONObject(i).toString(), NewsTabBean.class);
                    tabList.add(channel.name);
                    fragments.add(getPage(channel));
                }
                // The adapter is created once, after all channels are read. An empty data array
                // still sets an adapter, with no tabs.
                BookPagerAdapter pagerAdapter = new BookPagerAdapter(mContext, getSupportFragmentManager(), fragments, tabList);
                viewpager.setAdapter(pagerAdapter);
                // setupWithViewPager creates the tabs from the pager adapter and keeps tab
                // selection and page selection in step.
                tablayout.setupWithViewPager(viewpager);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_back) {
            finish();
        }
    }
}
