/*
 * Shows one source's category list. getOdataBean describes the request, getOrderList copies the
 * returned rows into the shared mData list, and getAdapter binds that same list to a TypeAdapter.
 * Tapping a row opens BookTypeListActivity for that category, and getTClass gives BaseTypeFragment
 * the row type.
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
import com.bratevel.shoutulib.bean.odata.QQRead;
import com.bratevel.shoutulib.bean.odata.QQRead_Type;
import com.bratevel.shoutulib.bean.org.DbName;

import java.io.Serializable;
import java.util.List;

public class QQReadTypeFragment extends BaseTypeFragment<QQRead_Type> {
    private static QQReadTypeFragment stBaseFragment;

    /**
     * Each call builds a new fragment; a null bundle leaves its arguments unset.
     */
    public static QQReadTypeFragment getInstance(Bundle binder) {
        QQReadTypeFragment fragment = new QQReadTypeFragment();
        if (binder != null) {
            fragment.setArguments(binder);
        }
        return fragment;
    }

    @Override
    public BaseQuickAdapter getAdapter(List<QQRead_Type> list) {
        // The adapter wraps mData, not the list argument, so rows appear only once getOrderList
        // has filled mData.
        BaseQuickAdapter adapter = new TypeAdapter(mData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), BookTypeListActivity.class);
                // The tapped row goes as an extra keyed by the ODataBaseTypeBean simple name, and
                // "KEY" names the source class; a row that is not Serializable makes this cast
                // throw.
                intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), (Serializable)adapter.getItem(position));
                intent.putExtra("KEY", QQRead.class.getSimpleName());
                getContext().startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    public OdataBean getOdataBean() {
        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.QQREADTYPE.name();
        odataBean.fields = new QQRead_Type().getFiled();
        odataBean.query = "";
        odataBean.length = 100;
        return odataBean;
    }

    @Override
    public void getOrderList(List<QQRead_Type> msg) {
        // Clearing first means a later result replaces the list instead of being appended to it.
        mData.clear();
        mData.addAll(msg);
    }

    @Override
    public Class<QQRead_Type> getTClass() {
        return QQRead_Type.class;
    }

}
