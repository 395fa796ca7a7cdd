/*
 * Shows one record type ordered by level0 descending, split across two lists: the first five
 * records in a vertical list and the next ones in a three-column grid. onCreate sets up both
 * RecyclerViews and sends two separate paged requests. Each successful response builds its own
 * adapter and wires item clicks to ToReadActivityUtils.gotoAcitivty. It then passes fixed kind
 * values and a title to setKindDetailId.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.GridODataBaseBeanAdapter;
import com.bratevel.shoutulib.adapter.ListODataBaseBeanAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.FlyBook;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.ToReadActivityUtils;
import com.bratevel.shoutulib.view.ToorbarView;

import java.util.List;

public class FlyBookActivity extends BaseActivity {
    ToorbarView toorbarView;
    /**
     * Stays null until the first request succeeds, so the top list has no adapter before then.
     */
    ListODataBaseBeanAdapter listODataBaseBeanAdapter;
    /**
     * Likewise null until the second request succeeds.
     */
    GridODataBaseBeanAdapter gridODataBaseBeanAdapter;
    RecyclerView flybook_listview_top;
    RecyclerView flybook_gridview_bottom;

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flybook);
        toorbarView = findViewById(R.id.toorbarview);
        toorbarView.setTitle("空中阅读者");
        flybook_listview_top = findViewById(R.id.flybook_listview_top);
        flybook_listview_top.setLayoutManager(new LinearLayoutManager(mContext));
        flybook_gridview_bottom = findViewById(R.id.flybook_gridview_bottom);
        // Three columns, so the grid shows up to 100 records in rows of three.
        flybook_gridview_bottom.setLayoutManager(new GridLayoutManager(mContext, 3));

        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.FLYBOOK.name();
        // Both requests use the same field list from FlyBook.getFiled, so the two lists get the
        // same columns.
        odataBean.fields = (new FlyBook()).getFiled();
        odataBean.start = 0;
        // Start 0 and length 5 take the five highest-level0 records. The second request starts at
        // 5 with the same order, so the grid goes on where this list stops: records 0–4 here and
        // 5–104 below.
        odataBean.length = 5;
        odataBean.order = "level0 desc";
        odataBean.query = "";
        Odata.GetList(new Odata.OnOdataBeanListen<ODataBaseBean>() {
            @Override
            public void onSucced(List<ODataBaseBean> msg, RspInfo rspInfo) {
                listODataBaseBeanAdapter = new ListODataBaseBeanAdapter(msg);
                flybook_listview_top.setAdapter(listODataBaseBeanAdapter);
                listODataBaseBeanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // Position indexes the same msg list the adapter was built from, so each
                        // row maps to its own record.
                        ToReadActivityUtils.gotoAcitivty(mContext,msg.get(position));
                    }
                });
            }

            @Override
            public void onError(String error) {

            }
        }, odataBean, ODataBaseBean.class);
        OdataBean odataBean_ = new OdataBean();
        odataBean_.type = DbName.FLYBOOK.name();
        odataBean_.fields = (new FlyBook()).getFiled();
        odataBean_.start = 5;
        odataBean_.length = 100;
        odataBean_.order = "level0 desc";
        odataBean_.query = "";
        // The two requests are not chained, so either list may fill first.
        Odata.GetList(new Odata.OnOdataBeanListen<ODataBaseBean>() {
            @Override
            public void onSucced(List<ODataBaseBean> msg, RspInfo rspInfo) {
                gridODataBaseBeanAdapter = new GridODataBaseBeanAdapter(msg);
                flybook_gridview_bottom.setAdapter(gridODataBaseBeanAdapter);
                gridODataBaseBeanAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        ToReadActivityUtils.gotoAcitivty(mContext,msg.get(position));
                    }
                });
            }

            @Override
            public void onError(String error) {

            }
        }, odataBean_, ODataBaseBean.class);

        // Fixed values for setKindDetailId. Only the title can come from the intent's "title"
        // extra, and the toolbar still shows the default title set above.
        String kindId = "4";
        String level = "5";
        String title = "空中阅读者";
        if (getIntent().getStringExtra("title") != null) {
            title = getIntent().getStringExtra("title");
        }
        setKindDetailId(kindId, level, title);


    }
}
