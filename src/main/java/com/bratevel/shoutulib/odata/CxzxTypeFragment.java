/*
 * Shows the list of Cxzx_Type categories on top of BaseTypeFragment by supplying the row class, a
 * request description, an adapter over mData and a handler that refills mData with loaded rows.
 * Tapping a row opens BookTypeListActivity with that row and the Cxzx source name.
 */
package com.bratevel.shoutulib.odata;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.bratevel.shoutulib.activity.BookTypeListActivity;
import com.bratevel.shoutulib.adapter.TypeAdapter;
import com.bratevel.shoutulib.bean.odata.Cxzx;
import com.bratevel.shoutulib.bean.odata.Cxzx_Type;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.fragment.BaseTypeFragment;

import java.io.Serializable;
import java.util.List;

public class CxzxTypeFragment extends BaseTypeFragment<Cxzx_Type> {
    private static CxzxTypeFragment stBaseFragment;

/**
 * Creates a new fragment on every call and attaches arguments only when a bundle is given, so
 * passing null leaves no arguments set.
 */
public static CxzxTypeFragment getInstance(Bundle bundle) {
    CxzxTypeFragment cxzxTypeFragment = new CxzxTypeFragment();
    if (bundle != null) {
        cxzxTypeFragment.setArguments(bundle);
    }
    return cxzxTypeFragment;
}


    @Override
    public Class<Cxzx_Type> getTClass() {
        return Cxzx_Type.class;
    }

    @Override
    public BaseQuickAdapter getAdapter(List<Cxzx_Type> list) {
        // The adapter wraps mData, not the list argument, so what it shows is whatever
        // getOrderList has put into mData.
        TypeAdapter typeAdapter = new TypeAdapter(mData);
        typeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), BookTypeListActivity.class);

                // The tapped row is stored under the ODataBaseTypeBean simple name and "KEY"
                // carries the Cxzx simple name, so the opened activity receives both the category
                // and its source; the cast requires each row to be Serializable.
                intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), (Serializable) typeAdapter.getItem(position));
                intent.putExtra("KEY", Cxzx.class.getSimpleName());
                getContext().startActivity(intent);
            }
        });
        return typeAdapter;
    }

    @Override
    public OdataBean getOdataBean() {
        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.CXZXTYPE.name();
        // The requested fields come from a fresh Cxzx_Type's own field list, so they follow that
        // class.
        odataBean.fields = new Cxzx_Type().getFiled();
        odataBean.query = "";
        odataBean.length = 100;
        return odataBean;
    }

    @Override
    public void getOrderList(List<Cxzx_Type> msg) {
        // Clearing before adding makes a repeated load replace the rows rather than append, while
        // mData stays the same list object the adapter holds.
        mData.clear();
        mData.addAll(msg);
    }
}
