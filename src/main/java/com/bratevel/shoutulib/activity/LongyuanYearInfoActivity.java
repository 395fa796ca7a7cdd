/*
 * Shows the past issues of one Longyuan item, with one tab for each year. initView reads the
 * Longyuan passed in the intent and calls getissueList, which requests that item's issues by id.
 * When the reply holds at least one issue, preData fills listStr and map, and only then does
 * initTablayout build the pager adapter from them. A failed request or an empty reply shows the
 * empty view instead, and no tabs are built.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.YearInfoLongYuanPagerAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.Longyuan;
import com.bratevel.shoutulib.bean.org.longyuan.BaseLongYuanIssueResponse;
import com.bratevel.shoutulib.bean.org.longyuan.LongYuanIssue;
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

public class LongyuanYearInfoActivity extends BaseActivity {

    ToorbarView toorbarView;
    MyTabLayout tabLayout;
    ViewPager viewPager;
    YearInfoLongYuanPagerAdapter yearInfoAdapter;
    /**
     * Year keys in the order each year first appears in the reply; they become the tab titles and
     * the adapter's page order.
     */
    List<String> listStr = new ArrayList<>();
    /**
     * Issues for each year key in listStr. Each list keeps the order the server returned.
     */
    Map<String, List<LongYuanIssue>> map = new HashMap<>();
    /**
     * The item whose issues are listed. getissueList reads its id, so the intent must carry it
     * under the key "Longyuan", the class's simple name.
     */
    Longyuan dulan;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        setDefaultInit();
    }

    @Override
    protected void initView() {
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        toorbarView.setTitle("过往期刊");
        tabLayout = (MyTabLayout) findViewById(R.id.mytablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The tabs are linked to the pager here, before any adapter exists; the adapter is set
        // later in initTablayout, after the request returns.
        tabLayout.getTabLayout().setupWithViewPager(viewPager);
        addEmptyView(R.id.frameLayout_root);
        toorbarView.getSearchView().setVisibility(View.INVISIBLE);
        dulan = (Longyuan) getIntent().getSerializableExtra(Longyuan.class.getSimpleName());
        // This has to come after dulan is read, because the request URL is built from dulan.id.
        getissueList();
        ViewUtils.setbackDrawable(mContext,viewPager, ViewUtils.dp2px(mContext,8),R.color.white);
    }

    private void getissueList() {
        Request build = OkHttpUtil3.getInstance().getCommonBuilder().url(ServerUrl.BASEURL + "/longyuan/issues?id=" + dulan.id).get().build();
        OkHttpUtil3.getInstance()
                .getClient()
                .newCall(build)
                .enqueue(new MyCallBack<BaseLongYuanIssueResponse> (BaseLongYuanIssueResponse.class){
                    @Override
                    public void onMyFailure(Call call, IOException e) {
                        showEmptyView();
                    }

                    @Override
                    public void onSucceed(BaseLongYuanIssueResponse obj, Response response) {
                        // Content is shown only when at least one issue came back. The lists are
                        // filled before the adapter is made, so the adapter sees every year at
                        // once.
                        if(obj !=null &&obj.getData().size()>0){
                            showContentView();
                            preData(obj.getData());
                            initTablayout();
                        }else{
                            showEmptyView();
                        }
                    }
                });

    }

    /**
     * This runs only after preData. The same listStr and map objects are passed to the tab layout
     * and the adapter, not copies made here.
     */
    private void initTablayout() {
        tabLayout.setListStr(listStr);
        yearInfoAdapter = new YearInfoLongYuanPagerAdapter(getSupportFragmentManager(), listStr, map,dulan);
        viewPager.setAdapter(yearInfoAdapter);
    }

    /**
     *  按年份分组期刊，创建目录
     */
    private void preData(List<LongYuanIssue> data) {
        // Issues with an empty or null year are skipped entirely and appear under no tab.
        for (int i = 0; i < data.size(); i++) {
            LongYuanIssue longYuanIssue = data.get(i);
           String str = longYuanIssue.getYear();
            if(!TextUtils.isEmpty(str)){
                // The tab key is the text before the first '-', so "2020-03" gives "2020" and
                // "2020" stays "2020". A year made only of dashes, such as "-", splits to an empty
                // array, and the length check skips it.
                String[] s = str.split("-");
                if(s.length>0){
                    // The first issue of a year adds its tab and a new one-element list. Later
                    // issues of that year go through the else branch. For example, "2020-1",
                    // "2019-5", "2020-2" give the tabs [2020, 2019], and 2020 holds two issues.
                    if(!listStr.contains(s[0])){
                        listStr.add(s[0]);
                        if(!map.containsKey(s[0])){
                             List<LongYuanIssue> list = new ArrayList<>();
                            list.add(longYuanIssue);
                             map.put(s[0],list);
                        }
                    }else {
                        // A key is added to listStr and map together, so a year already in listStr
                        // always has a list here.
                        map.get(s[0]).add(longYuanIssue);
                    }
                }
            }
        }
    }




    /**
     * Left empty; all loading starts from initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }
}
