/*
 * Loads news items through HomeRequestData.getHomeNewsLooper and shows their titles two at a time
 * in a VerticalBannerView. getMeetData parses the JSON reply in onSucc, keys each item by its
 * title in meetMap, and hands the titles to renderViewData. renderViewData evens out the count,
 * shuffles the titles, pairs them through getModleDate and feeds the pairs to
 * Adapter_HomeMeetSample before starting the banner. A tap on either title looks that title up in
 * meetMap and opens NewsNoticeDetailActivity with the item's id and type. The block stays hidden
 * from construction until a reply with at least one item arrives, and a failed call changes
 * nothing.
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
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LooperHomeMeet implements View.OnClickListener {
    private Context mContext;
    private View mRootView;
    private LinearLayout ll_home_loopermeet;
    private VerticalBannerView banner;
    /**
     * Title-to-item lookup used when a title is tapped; insertion-ordered, and a later item with
     * the same title replaces the earlier one.
     */
    private Map<String,NewsNoticeListBean> meetMap;
    private List<NewsNoticeListBean> dataList =new ArrayList<>();
    private Adapter_HomeMeetSample mLooperAdapter;
    /**
     * Pairs currently shown; it is cleared and refilled in place on each render, and the same list
     * object goes to the adapter every time.
     */
    List<MeetExpertModel> meetExpertModelList = new ArrayList<>();

    public LooperHomeMeet(Context context, View rootView) {
        this.mContext = context;
        this.mRootView = rootView;
        init();
    }

    private void init() {
        ll_home_loopermeet = mRootView.findViewById(R.id.ll_home_loopermeet);
        ll_home_loopermeet.setVisibility(View.GONE);
        banner = mRootView.findViewById(R.id.banner);
        ll_home_loopermeet.setVisibility(View.GONE);
        meetMap = new LinkedHashMap<>();
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }
    /**
     * 获取新闻数据并渲染
     */
    public void getMeetData() {
        final List<NewsNoticeListBean> dataListTemp = new ArrayList<>();
        final List<String> titleList = new ArrayList<>();
        // Only a reply that has "success" true and a "data" array is rendered; a JSONException is
        // printed and leaves the banner as it was.
        HomeRequestData.getHomeNewsLooper(new OkHttpUtil3.MyOkHttpCallBack() {
            @Override
            public void onSucc(String s) {
                LogSuperUtil.d("news","news_result="+s);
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
                                    titleList.add(dataBean.title);
                                    // meetMap is not cleared between fetches, so titles from
                                    // earlier replies can still be looked up.
                                    meetMap.put(dataBean.title, dataBean);
                                }
                                renderViewData(titleList);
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

    private void renderViewData(List<String> list) {
        if (list.size() > 0) {
            // Pads an odd count by repeating the first title so every title gets a partner: [A, B,
            // C] becomes [A, B, C, A], which gives two pairs after shuffling. Both copies of A map
            // to the same item, and the shuffle can put them in one pair.
            if (list.size() % 2 != 0) {
                list.add(list.get(0));
            }
            //将list随机打乱
            Collections.shuffle(list);
            meetExpertModelList.clear();
            meetExpertModelList.addAll(getModleDate(list));
            LogSuperUtil.i("meet_expert", "MeetExpertModel=" + dataList.size());
            // The adapter is built on the first non-empty render and reused afterwards, so later
            // fetches only swap its data.
            if (mLooperAdapter == null) {
                mLooperAdapter = new LooperHomeMeet.Adapter_HomeMeetSample(meetExpertModelList);
                banner.setAdapter(mLooperAdapter);
            } else {
                mLooperAdapter.setData(meetExpertModelList);
            }
            banner.start();
            ll_home_loopermeet.setVisibility(View.VISIBLE);
        } else {
            // An empty data array hides the whole block.
            ll_home_loopermeet.setVisibility(View.GONE);
            LogSuperUtil.i("meet_expert", dataList.size() + "Gone");
        }
    }
    /**
     * 两个一组
     */
    public List<MeetExpertModel> getModleDate(List<String> list){
        // Groups titles in order as (0,1), (2,3) and so on, so four titles give two models. An
        // empty or odd-length input returns an empty list, which is why renderViewData pads first.
        // A null second title becomes an empty string; a null first title is kept.
        List<MeetExpertModel> meetExpertModels = new ArrayList<>();
        if (list.size() > 0&&list.size()%2==0) {
            for(int i = 0 ; i < list.size()/2 ; i++){
                String title1 = list.get(i*2);
                String title2 = list.get(i*2+1);
                if (title2==null) title2="";
                MeetExpertModel meetExpertModel = new MeetExpertModel();
                meetExpertModel.setTitle1(title1);
                meetExpertModel.setTitle2(title2);
                meetExpertModels.add(meetExpertModel);
            }
        }
        return meetExpertModels;
    }
    /**
     * banner适配器
     */
    public class Adapter_HomeMeetSample extends BaseBannerAdapter<MeetExpertModel> {

        public Adapter_HomeMeetSample(List<MeetExpertModel> dataList) {
            super(dataList);
            this.mDatas = dataList;
        }

        private List<MeetExpertModel> mDatas;

        @Override
        public View getView(VerticalBannerView banner) {
            // With a null parent, the item root's layout_ attributes are not turned into layout
            // params here.
            return LayoutInflater.from(banner.getContext())
                    .inflate(R.layout.item_newmeet_expert,null);
        }

        @Override
        public void setItem(View view, final MeetExpertModel expertModel) {
            // Binds one pair: each TextView gets its title and its own listener, which passes that
            // shown title back to onTextClick.
            TextView title1 = (TextView) view.findViewById(R.id.title1);
            title1.setText(expertModel.title1);
            TextView title2 = (TextView) view.findViewById(R.id.title2);
            title2.setText(expertModel.title2);
            title1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTextClick(expertModel.title1);
                }
            });
            title2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTextClick(expertModel.title2);
                }
            });
        }


        private String getMyString(int rid) {
            return mContext.getResources().getString(rid);
        }

        /**
         * 标题文字点击
         */
        public void onTextClick(String title) {
            // Resolves the tapped title through meetMap, so duplicate titles open whichever item
            // was stored last; the item's id and type go into the extras as strings.
            NewsNoticeListBean mBean=meetMap.get(title);
            Intent intent = new Intent(mContext,NewsNoticeDetailActivity.class);
            Bundle bundle = new Bundle();
            String id = mBean.id;
            String type = mBean.type;
            bundle.putString("id",id);
            bundle.putString("type",type);
            intent.putExtras(bundle);
            mContext.startActivity(intent);
        }
    }
}
