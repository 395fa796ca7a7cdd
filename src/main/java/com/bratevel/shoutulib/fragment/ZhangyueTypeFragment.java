/*
 * Lists ZhangYue_Type categories through the BaseTypeFragment hooks. getOdataBean asks for up to
 * 100 ZHANGYUE_TYPE records, and getOrderList turns each record's slash-separated Level1 into one
 * row per piece. getAdapter shows those rows from mData. Tapping a row opens BookTypeListActivity
 * with the tapped item and the ZhangYue class name.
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
import com.bratevel.shoutulib.bean.odata.ZhangYue;
import com.bratevel.shoutulib.bean.odata.ZhangYue_Type;
import com.bratevel.shoutulib.bean.org.DbName;

import java.io.Serializable;
import java.util.List;

public class ZhangyueTypeFragment extends BaseTypeFragment<ZhangYue_Type> {

    private static ZhangyueTypeFragment stBaseFragment;

    /**
     * Each call creates a new fragment; its arguments are set only when the bundle is not null.
     */
    public static ZhangyueTypeFragment getInstance(Bundle bundle) {
        ZhangyueTypeFragment stBaseFragment = new ZhangyueTypeFragment();
        if (bundle != null) {
            stBaseFragment.setArguments(bundle);
        }
        return stBaseFragment;
    }

    @Override
    public BaseQuickAdapter getAdapter(List<ZhangYue_Type> list) {
        // The adapter is built over mData, not the list argument, so the rows come from
        // getOrderList.
        TypeAdapter<ZhangYue_Type> adapter = new TypeAdapter<>(mData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), BookTypeListActivity.class);
                intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), (Serializable)adapter.getItem(position));
                // The ZhangYue class name goes under the extra name KEY, next to the tapped item
                // as a Serializable.
                intent.putExtra("KEY", ZhangYue.class.getSimpleName());
                getContext().startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    public OdataBean getOdataBean() {
        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.ZHANGYUE_TYPE.name();
        odataBean.fields = new ZhangYue_Type().getFiled();
        odataBean.query = "";
        odataBean.length = 100;
        return odataBean;
    }

    @Override
    public void getOrderList(List<ZhangYue_Type> vALUE) {
        // Each source record gets itemType 1, but only the child rows it produces are appended.
        // For example, records "X/Y" and "Z" yield the rows X, Y and Z, each with itemType 2.
        mData.clear();
        for (int i = 0; i < vALUE.size(); i++) {
            ZhangYue_Type zhangYue_type = vALUE.get(i);
            zhangYue_type.itemType = 1;
            String[] split = zhangYue_type.Level1.split("/");
            for (int j = 0; j < split.length; j++) {
                ZhangYue_Type child = new ZhangYue_Type();
                child.Level1 = split[j];
                child.itemType = 2;
                mData.add(child);
            }
        }

    }

    @Override
    public Class<ZhangYue_Type> getTClass() {
        return ZhangYue_Type.class;
    }
}
