/*
 * Shows the past issues of one `Dulan` publication, split into tabs by year. initView reads the
 * `Dulan` from the intent and requests its issue list. On success, `preData` groups the issues by
 * the year part of their publish date into `listStr` (tab titles) and `map` (year to issues). Both
 * are then handed to the tab layout and the pager adapter. The empty/error view from the base
 * class is swapped in when the request fails or returns no data.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.YearInfoDulanPagerAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.Dulan;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.bean.org.InterSearchOdata;
import com.bratevel.shoutulib.bean.org.OrgSearchUtils;
import com.bratevel.shoutulib.bean.org.dulan.DulanIssue;
import com.bratevel.shoutulib.bean.org.dulan.DulanIssueResponse;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.okhttp.MyCallBack;
import com.bratevel.shoutulib.okhttp.OkHttpUtil3;
import com.bratevel.shoutulib.util.ViewUtils;
import com.bratevel.shoutulib.view.MyTabLayout;
import com.bratevel.shoutulib.view.ToorbarView;
import com.bratevel.shoutulib.url.ServerUrl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public class DulanYearInfoActivity<T extends ODataBaseTypeBean,E extends ODataBaseBean> extends BaseActivity {

    ToorbarView toorbarView;
    MyTabLayout tabLayout;
    ViewPager viewPager;
    InterSearchOdata<E,T> interSearchOdata;
    Dulan dulan;
    List<DulanIssue> dulanIssues;
    /**
     * Tab titles: distinct years in the order they first appear in the response. Always kept in
     * step with the keys of `map`.
     */
    List<String> listStr=new ArrayList<>();
    Map<String,List<DulanIssue>> map=new HashMap<>();
    YearInfoDulanPagerAdapter yearInfoAdapter;
    @Override
    protected void initView() {
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        toorbarView.setTitle("过往期刊");

        tabLayout = (MyTabLayout) findViewById(R.id.mytablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout.getTabLayout().setupWithViewPager(viewPager);
        addEmptyView(R.id.frameLayout_root);
        toorbarView.getSearchView().setVisibility(View.INVISIBLE);


        interSearchOdata=OrgSearchUtils.get(getIntent().getStringExtra("KEY"));

        // The starting intent must carry a `Dulan` under its simple class name, because its id is
        // read on the next line.
        dulan= (Dulan) getIntent().getSerializableExtra( Dulan.class.getSimpleName());
        // The request is started from initView, so the tab layout and view pager must already be
        // found above when the response arrives.
        getBookListIssueByBook(dulan.id);


        ViewUtils.setbackDrawable(mContext,viewPager, ViewUtils.dp2px(mContext,8),R.color.white);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    private void initTablayout(){
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        setDefaultInit();
    }


    public void getBookListIssueByBook(String brandId) {

        Request req = OkHttpUtil3.getInstance().getCommonBuilder()
                .url(ServerUrl.BASEURL + "/dulan/magazinelist?brandId="+brandId)
                .get()
                .build();

        Call call = OkHttpUtil3.getInstance().getClient().newCall(req);
        call.enqueue(new MyCallBack<DulanIssueResponse>(DulanIssueResponse.class) {
            @Override
            public void onSucceed(DulanIssueResponse bookBeanResponse, Response response) {
                // Content is shown first and then replaced by the error view if the body or its
                // data is null.
                showContentView();
                if(bookBeanResponse==null||bookBeanResponse.getData()==null){
                    showErrorView();
                    return;
                }
                dulanIssues=bookBeanResponse.getData();
                // Must run before the two calls below, because they read `listStr` and `map` as
                // filled here.
                preData();


                tabLayout.setListStr(listStr);
                // The adapter gets the same `listStr` and `map` objects, so page i corresponds to
                // tab title `listStr.get(i)`.
                yearInfoAdapter = new YearInfoDulanPagerAdapter(getSupportFragmentManager(),listStr, map,dulan);
                viewPager.setAdapter(yearInfoAdapter);
            }

            @Override
            public void onMyFailure(Call call, IOException e) {
                showErrorView();
            }
        });
    }


    /**
     * Groups `dulanIssues` by the text before the first "-" in `pubDate`. Example: dates
     * "2019-03-01", "2019-01-01", "2018-12-01" give `listStr` ["2019","2018"] and `map` 2019→2
     * issues, 2018→1 issue. Issues with an empty date are skipped. Results are appended to the
     * fields without clearing them first.
     */
    private void preData(){
        String s;
        String[] strs;
        for (DulanIssue dulanIssue:dulanIssues){
            s=dulanIssue.getPubDate();
            if(TextUtils.isEmpty(s)){
                continue;
            }
            strs=s.split("-");
            // Split drops trailing empty strings, so a date made only of dashes (e.g. "-") yields
            // an empty array and is skipped. Any other non-empty date yields at least one element.
            if(strs.length<=0){
                continue;
            }
            s=strs[0];
            // A key enters `map` exactly when it enters `listStr`, so in the else branch
            // `map.get(s)` is never null.
            if(!listStr.contains(s)){
                listStr.add(s);
                if(!map.containsKey(s)){
                    List<DulanIssue> list=new ArrayList<>();
                    list.add(dulanIssue);
                    map.put(s,list);
                }
            }else {
                map.get(s).add(dulanIssue);
            }
        }
    }

}
