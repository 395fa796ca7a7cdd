/*
 * Shows a paged grid of items for one category level. It reads a category bean and a search
 * strategy from the intent and builds an OData query from them. That query goes in a bundle to a
 * GridListViewFragment placed in the frame layout. The fragment's adapter is obtained through
 * getAdapter, which delegates to the same strategy.
 */
package com.bratevel.shoutulib.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.ODataBaseBeanAdapter;
import com.bratevel.shoutulib.base.BaseActivity;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.bean.org.InterOnNumChanged;
import com.bratevel.shoutulib.bean.org.InterSearchOdata;
import com.bratevel.shoutulib.bean.org.OrgSearchUtils;
import com.bratevel.shoutulib.fragment.GridListViewFragment;
import com.bratevel.shoutulib.odata.ODataBaseBean;
import com.bratevel.shoutulib.util.ViewUtils;
import com.bratevel.shoutulib.view.ToorbarView;

public class BookTypeListActivity<E extends ODataBaseBean, T extends ODataBaseTypeBean> extends BaseActivity implements InterOnNumChanged {
    T t;
    ToorbarView toorbarView;
    TextView type_name;

    /**
     * Chosen by the intent's "KEY" string. It provides the query fields, database name, field list
     * and grid adapter.
     */
    InterSearchOdata interSearchOdata;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audiobooklist);
        toorbarView = (ToorbarView) findViewById(R.id.toorbarview);
        type_name = (TextView) findViewById(R.id.type_name);
        // The category bean is stored under the simple class name "ODataBaseTypeBean". It must be
        // present, because its level name is read just below.
        t = (T) getIntent().getSerializableExtra(ODataBaseTypeBean.class.getSimpleName());
        interSearchOdata = OrgSearchUtils.get(getIntent().getStringExtra("KEY"));


        toorbarView.setTitle(getIntent().getStringExtra("title"));
        type_name.setText(t.getLevelName());

        ViewUtils.setbackDrawable(mContext, findViewById(R.id.linearlayout_root), 8, R.color.white);
        OdataBean bean = new OdataBean();
        // Item type 1 filters on query field 0, and any other type filters on field 1. Any "&" in
        // the level name becomes "/". For example, field F with level "A&B" gives "F eq 'A/B'".
        bean.query = (t.getItemType() == 1 ? interSearchOdata.getQueryField0() : interSearchOdata.getQueryField1()) + " eq '" + t.getLevelName().replace("&", "/") + "'";
        bean.type = interSearchOdata.getDbname();
        // Requests pages of 18 results, newest Date first.
        bean.length = 18;
        bean.fields = interSearchOdata.getField();
        bean.order = "Date desc";
        Bundle bundle = new Bundle();
        bundle.putSerializable(OdataBean.class.getSimpleName(), bean);
        // Tells the fragment to lay its results out as a grid rather than a list.
        bundle.putBoolean("isListView", false);
        GridListViewFragment fragment = GridListViewFragment.getInstance(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, fragment).show(fragment).commit();
        setDefaultInit();
        // The tab view is made visible and works as a back button that closes this screen.
        toorbarView.getTabView().setVisibility(View.VISIBLE);
        toorbarView.getTabView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initListener() {

    }

    /**
     * Count changes are ignored.
     */
    @Override
    public void onChanged(int getCount) {

    }

    @Override
    public ODataBaseBeanAdapter getAdapter() {
        return interSearchOdata.getGridAdapter(mContext);
    }

}
