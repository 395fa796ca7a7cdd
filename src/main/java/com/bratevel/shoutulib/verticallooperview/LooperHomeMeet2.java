/*
 * Loads notices through HomeRequestData.getHomeNoticeLooper and shows them one per banner item in
 * a VerticalBannerView. init seeds dataList with one fixed item and attaches
 * Adapter_HomeMeetSample at once, so the adapter exists before any fetch. getMeetData parses the
 * JSON reply and passes the items to renderViewData. renderViewData evens out the count, refills
 * dataList, and stops the banner around setData before starting it again. Each banner item carries
 * its own NewsNoticeListBean, so a tap opens NewsNoticeDetailActivity with that item's id without
 * any lookup by title.
 */
package com.bratevel.shoutulib.verticallooperview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.NewsNoticeDetailActivity;
import com.bratevel.shoutulib.bean.NewsNoticeListBean;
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
 * 首页公告轮播，点击标题打开公告详情
 */

public class LooperHomeMeet2 implements View.OnClickListener {
    private Context mContext;
    private View mRootView;
    private LinearLayout ll_home_loopermeet;
    private VerticalBannerView banner;
    /**
     * Items behind the adapter; the same list object is passed at construction and to every
     * setData.
     */
    private List<NewsNoticeListBean> dataList =new ArrayList<>();
    private Adapter_HomeMeetSample mLooperAdapter;

    public LooperHomeMeet2(Context context, View rootView) {
        this.mContext = context;
        this.mRootView = rootView;
        init();
    }

    private void init() {
        ll_home_loopermeet = mRootView.findViewById(R.id.ll_home_loopermeet2);
        ll_home_loopermeet.setVisibility(View.GONE);
        banner = mRootView.findViewById(R.id.banner2);
        ll_home_loopermeet.setVisibility(View.GONE);
        List<NewsNoticeListBean> list = new ArrayList<>();
        list.add(new NewsNoticeListBean("1","科技发展",""));
        dataList.addAll(list);
        // Built here rather than on the first render, so renderViewData can always call setData.
        mLooperAdapter = new Adapter_HomeMeetSample(dataList);
        banner.setAdapter(mLooperAdapter);
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
    /**
     * 获取公告数据并渲染
     */
    public void getMeetData() {
        final List<NewsNoticeListBean> dataListTemp = new ArrayList<>();
        // Only a reply that has "success" true and a "data" array is rendered; a failed call or a
        // JSONException leaves the current items in the banner.
        HomeRequestData.getHomeNoticeLooper(new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String s) {
                LogSuperUtil.d("news","notice_result="+s);
                if (s!=null){
                    try {
                        JSONObject jsonObject = new JSONObject(s);
                        if (jsonObject.has("success")){
                            boolean isSuccess = jsonObject.getBoolean("success");
                            if (isSuccess && jsonObject.has("data")) {
                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject jsonData = (JSONObject) jsonArray.get(i);
                                    NewsNoticeListBean dataBean = GsonUtils.fromJson(jsonData.toString(), NewsNoticeListBean.class);
                                    dataListTemp.add(dataBean);
                                }
                                renderViewData(dataListTemp);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFail(String error) {

            }
        });
    }

    private void renderViewData(List<NewsNoticeListBean> list) {
        if (list.size() > 0) {
            if (list.size() % 2 != 0) {
                // Pads an odd count with the first notice, keeping list order and without
                // shuffling: three notices become four items, with the first shown twice.
                list.add(list.get(0));
            }
            dataList.clear();
            dataList.addAll(list);
            // The banner is stopped while its data is swapped and restarted afterwards.
            banner.stop();
            mLooperAdapter.setData(dataList);
            banner.start();
            ll_home_loopermeet.setVisibility(View.VISIBLE);
        } else {
            // An empty data array hides the block; dataList keeps its previous items.
            ll_home_loopermeet.setVisibility(View.GONE);
            LogSuperUtil.i("meet_expert", dataList.size() + "Gone");
        }
    }

    /**
     * banner适配器
     */
    public class Adapter_HomeMeetSample extends BaseBannerAdapter<NewsNoticeListBean> {

        public Adapter_HomeMeetSample(List<NewsNoticeListBean> dataList) {
            super(dataList);
            this.mDatas = dataList;
        }

        private List<NewsNoticeListBean> mDatas;

        @Override
        public View getView(VerticalBannerView banner) {
            return LayoutInflater.from(banner.getContext())
                    .inflate(R.layout.item_newmeet_expert,null);
        }

        @Override
        public void setItem(View view, final NewsNoticeListBean data) {
            // Only title1 is bound here; the layout's title2 view is left as inflated.
            TextView title1 = (TextView) view.findViewById(R.id.title1);
            title1.setText(data.title);
            title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTextClick(data);
                }
            });
        }


        private String getMyString(int rid) {
            return mContext.getResources().getString(rid);
        }

        /**
         * 标题文字点击
         */
        public void onTextClick(NewsNoticeListBean bean) {
            Intent intent = new Intent(mContext, NewsNoticeDetailActivity.class);
            Bundle bundle = new Bundle();
            String id = bean.id;
            // The type extra is always "2" here, whatever the bean's own type field holds; only id
            // comes from the bean.
            String type = "2";
            bundle.putString("id",id);
            bundle.putString("type",type);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }
}
