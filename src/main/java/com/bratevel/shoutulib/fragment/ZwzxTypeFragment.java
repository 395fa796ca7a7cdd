/*
 * Lists Zwzx_Type records as a flat list through the BaseTypeFragment hooks. getOdataBean asks for
 * up to 100 ZWZX_TYPE records with an empty query, and getOrderList copies them into mData
 * unchanged. getAdapter binds a TypeAdapter to mData. Tapping a row opens BookTypeListActivity
 * with the tapped record and the Zwzx class name.
 */
package com.bratevel.shoutulib.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.bratevel.shoutulib.activity.BookTypeListActivity;
import com.bratevel.shoutulib.adapter.TypeAdapter;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.bean.odata.Zwzx;
import com.bratevel.shoutulib.bean.odata.Zwzx_Type;
import com.bratevel.shoutulib.bean.org.DbName;

import java.io.Serializable;
import java.util.List;

public class ZwzxTypeFragment extends BaseTypeFragment<Zwzx_Type> {


    /**
     * A new instance is created on each call, with the given bundle as its arguments.
     */
    public static ZwzxTypeFragment getInstance(Bundle bundle) {
        ZwzxTypeFragment fragment = new ZwzxTypeFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public BaseQuickAdapter getAdapter(List<Zwzx_Type> list) {
        // The adapter is built over mData, not the list argument, so it shows what getOrderList
        // copied there.
        TypeAdapter<Zwzx_Type> adapter = new TypeAdapter<Zwzx_Type>(mData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), BookTypeListActivity.class);
                // The tapped item is passed as a Serializable extra, with the Zwzx class name
                // under the extra name KEY.
                intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), (Serializable) adapter.getItem(position));
                intent.putExtra("KEY", Zwzx.class.getSimpleName());
                getContext().startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    public OdataBean getOdataBean() {
        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.ZWZX_TYPE.name();
        odataBean.fields = new Zwzx_Type().getFiled();
        odataBean.query = "";
        odataBean.length = 100;
        return odataBean;
    }

    @Override
    public void getOrderList(List<Zwzx_Type> vALUE) {
        // The old rows are cleared first so that a repeated load does not duplicate them; records
        // keep the order the response gave, with no grouping by level.
        mData.clear();
        mData.addAll(vALUE);
    }

    @Override
    public Class<Zwzx_Type> getTClass() {
        return Zwzx_Type.class;
    }
}
