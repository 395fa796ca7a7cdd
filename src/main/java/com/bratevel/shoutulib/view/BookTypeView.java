/*
 * Shows a header with a title and icon above a 3-column grid, all supplied by a TypeViewInterface.
 * initView, an override from ShouTuLinearView, finds the views and builds the grid adapter over
 * list. setYunTu_type must come after initView, because setView fills the header and registers a
 * load listener using those views. Each successful load appends its items to list and refreshes
 * the grid, and taps on an item or on the more button are passed to the interface.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.adapter.YunTuListAdapter;
import com.bratevel.shoutulib.bean.odata.OnOdataBeanLoadListen;
import com.bratevel.shoutulib.bean.odata.TypeViewInterface;
import com.bratevel.shoutulib.odata.ODataBaseBean;

import java.util.ArrayList;
import java.util.List;

public class BookTypeView extends ShouTuLinearView{
    TextView mTitle;
    ImageView icon;
    /**
     * Backing list for the grid adapter; every load appends to it and nothing here clears it, so
     * repeated loads add up.
     */
    List<ODataBaseBean> list;
    RecyclerView mListView;
    YunTuListAdapter yunTuTypeAdaPter;
    private TypeViewInterface mIntertype;

    public BookTypeView(Context context) {
        super(context);
    }

    public BookTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookTypeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    public void setYunTu_type(TypeViewInterface mIntertype){
        this.mIntertype = mIntertype;
        setView();
    }
    public void setView(){
        mTitle.setText(mIntertype.getTitle());
        icon.setImageDrawable(mContext.getResources().getDrawable(mIntertype.getIcon()));
        // The listener registered here is the only path that fills the grid.
        mIntertype.setListener(new OnOdataBeanLoadListen() {
            @Override
            public void onLoadSuccess(List data) {
                list.addAll(data);
                yunTuTypeAdaPter.notifyDataSetChanged();
            }
            @Override
            public void onFaild() {
            }
        });
    }

    @Override
    public void initView() {
        mTitle = (TextView)findViewById(R.id.title);
        findViewById(R.id.getmore).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                gotoMore();
            }
        });
        icon = (ImageView)findViewById(R.id.icon);
        icon.setVisibility(VISIBLE);
        mListView = findViewById(R.id.listview);
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),3);
        mListView.setLayoutManager(gridLayoutManager);
        list = new ArrayList<ODataBaseBean>();
        yunTuTypeAdaPter = new YunTuListAdapter((List) list);
        yunTuTypeAdaPter.setType(1);
        yunTuTypeAdaPter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener(){
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes the bean at the tapped position; this needs setYunTu_type to have run,
                // since mIntertype starts null.
                mIntertype.setOnClickItem((ODataBaseBean)list.get(position));
            }
        });
        mListView.setAdapter(yunTuTypeAdaPter);
    }

    private void gotoMore(){
        mIntertype.setOnClickMore();
    }

    @Override
    public int getViewLayout() {
        return R.layout.layout_booktypeview;
    }
}
