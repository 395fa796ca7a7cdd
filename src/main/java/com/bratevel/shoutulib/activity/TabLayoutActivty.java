/*
 * Shows a tabbed, paged list of database records whose settings all come from an InterSearchOdata
 * descriptor, looked up by the intent's "KEY" extra. onCreate resolves the descriptor, links the
 * tab strip to the pager and turns on the toolbar's type and search buttons when the descriptor
 * asks for them. initData then fetches the category list asynchronously through the shared
 * OdataBean request object. On success it turns the categories into tab titles and installs a
 * PagerAdapter that builds one page per title from the descriptor's database name, query field,
 * record class, column and query.
 */
package com.bratevel.shoutulib.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.ODataBaseBeanAdapter;
import com.bratevel.shoutulib.adapter.PagerAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.bean.org.InterOnNumChanged;
import com.bratevel.shoutulib.bean.org.InterSearchOdata;
import com.bratevel.shoutulib.bean.org.OrgSearchUtils;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.ViewUtils;
import com.bratevel.shoutulib.view.MyTabLayout;
import com.bratevel.shoutulib.view.ToorbarView;

import java.util.ArrayList;
import java.util.List;

public class TabLayoutActivty<T extends ODataBaseTypeBean,E extends ODataBaseBean> extends BaseActivity implements InterOnNumChanged {
    ViewPager viewPager;
    MyTabLayout myTabLayout;
    /**
     * Tab titles, one per pager page; only the success callback in initData appends to it.
     */
    List<String> listStr = new ArrayList<>();
    PagerAdapter<E> pagerAdapter;
    InterSearchOdata<E, T> interSearchOdata;
    ToorbarView toorbarView;

    /**
     * Opens the search screen, passing the record class's simple name as "KEY" so that screen can
     * resolve its own descriptor, plus the toolbar title.
     */
    protected void onclick() {
        Intent intent = new Intent(mContext, SearchBookActivity.class);
        intent.putExtra("KEY", interSearchOdata.getClassT().getSimpleName());
        intent.putExtra("title", interSearchOdata.getToorBarTitle());
        mContext.startActivity(intent);
    }

    @Override
    public ODataBaseBeanAdapter getAdapter() {
        return interSearchOdata.getGridAdapter(mContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tablayout);
        toorbarView = findViewById(R.id.toorbarview);

        // Resolved before the rest of setup because the toolbar, tab and data-loading code here
        // and in initView and initData all read this descriptor.
        interSearchOdata = OrgSearchUtils.get(getIntent().getStringExtra("KEY"));

        myTabLayout = (MyTabLayout) findViewById(R.id.mytablayout);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Links tab selection and page swipes both ways; titles appear once an adapter is set in
        // initData.
        myTabLayout.getTabLayout().setupWithViewPager(viewPager);
        setDefaultInit();
        addEmptyView(R.id.frameLayout_root);

        // The type button forwards the same "KEY" so TypeActivity can look up the matching type
        // fragment.
        if (interSearchOdata.ishaveMoreType()) {
            toorbarView.getTabView().setVisibility(View.VISIBLE);
            toorbarView.getTabView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, TypeActivity.class);
                    intent.putExtra("KEY",getIntent().getStringExtra("KEY"));
                    intent.putExtra("title", interSearchOdata.getToorBarTitle());
                    mContext.startActivity(intent);
                }
            });
        }
       if(interSearchOdata.isShowSearchViewInTablayoutAct()){
           toorbarView.getSearchView().setVisibility(View.VISIBLE);
           toorbarView.getSearchView().setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                 onclick();
               }
           });
       }
        ViewUtils.setbackDrawable(mContext, viewPager, ViewUtils.dp2px(mContext, 8), R.color.white);
    }

    @Override
    protected void initView() {
        toorbarView.setTitle(interSearchOdata.getToorBarTitle());
    }

    private void initTablayout() {
    }

    @Override
    protected void initData() {

        // OdataBean is a shared instance, so every request field is overwritten here before the
        // call rather than relying on earlier values.
        OdataBean instance = OdataBean.getInstance();
        instance.type = interSearchOdata.getDbTypename();
        instance.fields = interSearchOdata.getDbTypeField();
        instance.query = interSearchOdata.getDbTypeQuery();
        // 2 << 6 is 128, the number of category rows requested.
        instance.length = 2 << 6;
        Odata.GetList(new Odata.OnOdataBeanListen<T>() {
            @Override
            public void onSucced(List<T> list, RspInfo rspInfo) {
                showContentView();
                if (interSearchOdata.isShowTayout()) {
                    for (int i = 0; i < list.size(); i++) {

                        // For these three databases one level name can hold several categories
                        // joined by "/", so "A/B" becomes two tabs, "A" and "B".
                        if (interSearchOdata.getDbname().equals(DbName.ZHANGYUE.name()) || interSearchOdata.getDbname().equals(DbName.ZHANGYUE_MP3.name()) || interSearchOdata.getDbname().equals(DbName.SHOUTU_VR.name())) {
                            String splitStr[] = list.get(i).getLevelName().split("/");
                            for (String s : splitStr) {
                                listStr.add(s);
                            }
                        } else {
                            // Every other level name becomes one tab, except the single name
                            // compared here, which is dropped.
                            if(!list.get(i).getLevelName().equals("三个乐师")){
                                listStr.add(list.get(i).getLevelName());
                            }


                        }


                    }
                } else {
                    // With tabs turned off a single blank title is still added, so the pager gets
                    // exactly one page while the tab strip is hidden.
                    listStr.add("");
                    myTabLayout.setVisibility(View.GONE);
                }


                myTabLayout.setListStr(listStr);

                // Pages are built from the same listStr shown in the tab strip, so tab index and
                // page index line up.
                pagerAdapter = new PagerAdapter(getSupportFragmentManager(), listStr
                        , interSearchOdata.getDbname()
                        , interSearchOdata.getQueryField0()
                        , interSearchOdata.getClassT()
                        , interSearchOdata.getColumn(),interSearchOdata.getQuery());
                viewPager.setAdapter(pagerAdapter);


            }

            @Override
            public void onError(String error) {
                // Any request failure swaps the content for the empty view; no tabs or pages are
                // built.
                showEmptyView();
            }
        }, instance, interSearchOdata.getDbTypeClass());


    }

    @Override
    protected void initListener() {

    }

    @Override
    public void onChanged(int pos) {
    }
}
