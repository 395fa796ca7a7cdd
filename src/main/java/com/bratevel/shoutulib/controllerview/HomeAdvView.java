/*
 * Drives the home advert banner. getAdvData fetches the list, and renderView swaps it into
 * mDataList and builds one page per advert. mLoopRunnable, posted on the ViewPager, advances the
 * pages in a cycle. onPageClick indexes the same mDataList. The constructor must run first, since
 * it finds the pager.
 */
package com.bratevel.shoutulib.controllerview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.WebViewActivity;
import com.bratevel.shoutulib.adapter.HomeAdvPageAdpter;
import com.bratevel.shoutulib.bannerViewPager.OnPageClickListener;
import com.bratevel.shoutulib.bean.HomeAdvBean;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.url.ServerUrl;
import com.bratevel.shoutulib.util.GsonUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页广告轮播：取广告图列表，一张一页地显示，每LOOP_TIME毫秒翻到下一张，最后一张之后回到第一张；
 * 点击有链接的广告打开其网页。Hidden while there is no advert.
 */
public class HomeAdvView implements OnPageClickListener {

    /** How long an advert stays before the banner turns to the next (ms). */
    static final int LOOP_TIME = 3000;

    private Context mContext;
    private ViewPager mViewPager;
    private List<HomeAdvBean> mDataList = new ArrayList<>();

    /**
     * Reposts itself on every run, so a single post keeps the banner turning until removeCallbacks
     * stops it.
     */
    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            // Wraps past the last page: with 3 adverts, page 2 goes to (2 + 1) % 3 = 0.
            mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mDataList.size());
            mViewPager.postDelayed(this, LOOP_TIME);
        }
    };

    public HomeAdvView(Context context, View rootView) {
        this.mContext = context;
        mViewPager = rootView.findViewById(R.id.viewpager_adv_home);
        // Stays hidden until an answer with at least one advert arrives.
        mViewPager.setVisibility(View.GONE);
    }

    /**
     * 获取广告图并渲染
     */
    public void getAdvData() {
        OkHttpUtil3.getInstance().get(ServerUrl.ADVERTURL, new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String json) {
                LogSuperUtil.i("advertise", "advert_result=" + json);
                if (json == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // Anything but success true with a data array leaves the banner as it was;
                    // optBoolean reads a missing flag as false.
                    if (jsonObject.optBoolean("success") && jsonObject.has("data")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        List<HomeAdvBean> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            list.add(GsonUtils.fromJson(jsonArray.get(i).toString(), HomeAdvBean.class));
                        }
                        renderView(list);
                    }
                } catch (JSONException e) {
                    // Malformed JSON is only printed; the banner keeps its previous state.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(String errorMsg) {

            }
        });
    }

    private void renderView(List<HomeAdvBean> list) {
        // Stopping the loop before clearing the list keeps run from seeing an empty list, where
        // the modulo would divide by zero. It also stops a second render from starting a second
        // loop.
        mViewPager.removeCallbacks(mLoopRunnable);
        mDataList.clear();
        mDataList.addAll(list);
        // An empty list hides the banner and leaves the loop stopped.
        if (mDataList.isEmpty()) {
            mViewPager.setVisibility(View.GONE);
            return;
        }
        List<View> viewList = new ArrayList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            viewList.add(View.inflate(mContext, R.layout.item_viewpager_adv_home, null));
        }
        mViewPager.setAdapter(new HomeAdvPageAdpter(mContext, mDataList, viewList, this));
        mViewPager.setVisibility(View.VISIBLE);
        // A single advert has nothing to turn to, so the loop starts only with two or more.
        if (mDataList.size() > 1) {
            mViewPager.postDelayed(mLoopRunnable, LOOP_TIME);
        }
    }

    @Override
    public void onPageClick(View view, int position) {
        HomeAdvBean bean = mDataList.get(position);
        // Adverts without a url do nothing when tapped.
        if (!TextUtils.isEmpty(bean.url)) {
            Intent intent = new Intent(mContext, WebViewActivity.class);
            intent.putExtra("url", bean.url);
            intent.putExtra("title", bean.name);
            mContext.startActivity(intent);
        }
    }
}
