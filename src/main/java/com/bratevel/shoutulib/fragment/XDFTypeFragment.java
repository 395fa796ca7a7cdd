/*
 * Lists the categories of one source in a TypeAdapter. getOdataBean builds the request, the
 * returned rows are copied unchanged into mData by getOrderList, and a tapped row opens
 * BookTypeListActivity with that row and the source's class name.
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
import com.bratevel.shoutulib.bean.odata.XinDongFang_Type;
import com.bratevel.shoutulib.bean.odata.XinDongfang;
import com.bratevel.shoutulib.bean.org.DbName;

import java.io.Serializable;
import java.util.List;

public class XDFTypeFragment extends BaseTypeFragment<XinDongFang_Type> {
    private static XDFTypeFragment stBaseFragment;

    /**
     * Every call creates a separate fragment; arguments are attached only when a bundle is given.
     */
    public static XDFTypeFragment getInstance(Bundle binder) {
        XDFTypeFragment fragment = new XDFTypeFragment();
        if (binder != null) {
            fragment.setArguments(binder);
        }
        return fragment;
    }

    @Override
    public BaseQuickAdapter getAdapter(List<XinDongFang_Type> list) {
        // It binds mData, the list that getOrderList refills, rather than the list parameter.
        BaseQuickAdapter adapter = new TypeAdapter(mData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), BookTypeListActivity.class);
                // The row travels as a Serializable extra, and the cast throws for a row type that
                // does not implement it. "KEY" carries the XinDongfang simple name.
                intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), (Serializable)adapter.getItem(position));
                intent.putExtra("KEY", XinDongfang.class.getSimpleName());
                getContext().startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    public OdataBean getOdataBean() {
        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.XINDONGFANG.name();
        odataBean.fields = new XinDongFang_Type().getFiled();
        odataBean.query = "";
        odataBean.length = 100;
        return odataBean;
    }

    @Override
    public void getOrderList(List<XinDongFang_Type> msg) {
        // The rows replace any earlier contents and are added in the order received.
        mData.clear();
        mData.addAll(msg);
    }

    @Override
    public Class<XinDongFang_Type> getTClass() {
        return XinDongFang_Type.class;
    }

}
