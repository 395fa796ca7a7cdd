/*
 * Flattens one source's category rows into level-two entries for display. getOdataBean requests up
 * to length 100, and getOrderList splits each row's Level0 on "/" into separate entries in mData.
 * A tap opens BookTypeListActivity with the chosen entry and the ZhangYue2 name.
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
import com.bratevel.shoutulib.bean.odata.ZhangYue2;
import com.bratevel.shoutulib.bean.odata.ZhangYue2_Type;
import com.bratevel.shoutulib.bean.odata.ZhangYue_Type;
import com.bratevel.shoutulib.bean.org.DbName;

import java.io.Serializable;
import java.util.List;

public class Zhangyue2TypeFragment extends BaseTypeFragment<ZhangYue2_Type> {
    private static Zhangyue2TypeFragment stBaseFragment;

    /**
     * Creates a separate fragment per call and attaches the bundle only when it is non-null.
     */
    public static Zhangyue2TypeFragment getInstance(Bundle binder) {
        Zhangyue2TypeFragment fragment = new Zhangyue2TypeFragment();
        if (binder != null) {
            fragment.setArguments(binder);
        }
        return fragment;
    }

    @Override
    public BaseQuickAdapter getAdapter(List<ZhangYue2_Type> list) {
        // The adapter wraps mData, the list getOrderList rebuilds, and ignores its parameter.
        BaseQuickAdapter adapter = new TypeAdapter(mData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), BookTypeListActivity.class);
                // The tapped entry is sent as a Serializable extra keyed by the ODataBaseTypeBean
                // simple name; a non-Serializable entry would throw here.
                intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), (Serializable)adapter.getItem(position));
                intent.putExtra("KEY", ZhangYue2.class.getSimpleName());
                getContext().startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    public OdataBean getOdataBean() {
        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.ZHANGYUE_21_TYPE.name();
        // The field list is read from a ZhangYue_Type instance, while rows are typed by getTClass
        // as ZhangYue2_Type.
        odataBean.fields = new ZhangYue_Type().getFiled();
        odataBean.query = "";
        odataBean.length = 100;
        return odataBean;
    }

    @Override
    public void getOrderList(List<ZhangYue2_Type> msg) {
        // Clearing first means a new result replaces the old entries.
        mData.clear();
        for (int i = 0; i < msg.size(); i++) {
            ZhangYue2_Type bean = msg.get(i);
            bean.itemType = 1;
            // Level0 must be non-null. "P/Q" adds P and Q. Trailing empty pieces are dropped by
            // split, but a doubled "/" still yields an empty entry.
            String[] split = bean.Level0.split("/");
            for (int j = 0; j < split.length; j++) {
                ZhangYue2_Type cnkibean = new ZhangYue2_Type();
                cnkibean.Level0 = split[j];
                cnkibean.itemType = 2;
                mData.add(cnkibean);
            }
        }
    }

    @Override
    public Class<ZhangYue2_Type> getTClass() {
        return ZhangYue2_Type.class;
    }

}
