/*
 * Lists YunTu_Type records as a two-level tree by overriding the BaseTypeFragment hooks.
 * getOdataBean describes the request, getOrderList arranges the returned records into mData, and
 * getAdapter binds a TypeAdapter to mData. Tapping a row opens BookTypeListActivity with the
 * tapped record and the YunTu class name.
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
import com.bratevel.shoutulib.bean.odata.YunTu;
import com.bratevel.shoutulib.bean.odata.YunTu_Type;
import com.bratevel.shoutulib.bean.org.DbName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class YunTuTypeFragment extends BaseTypeFragment<YunTu_Type> {


    /**
     * A new instance is created on each call, with the given bundle as its arguments.
     */
    public static YunTuTypeFragment getInstance(Bundle bundle) {
        YunTuTypeFragment fragment = new YunTuTypeFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public BaseQuickAdapter getAdapter(List<YunTu_Type> list) {
        // The adapter is built over mData, not the list argument, so its rows are whatever
        // getOrderList has placed in mData.
        TypeAdapter<YunTu_Type> adapter = new TypeAdapter<>(mData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), BookTypeListActivity.class);
                // The tapped item is passed as a Serializable extra, with the YunTu class name
                // under the extra name KEY.
                intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), (Serializable)adapter.getItem(position));
                intent.putExtra("KEY", YunTu.class.getSimpleName());
                getContext().startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    public OdataBean getOdataBean() {
        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.YUNTU_TYPE.name();
        odataBean.fields = new YunTu_Type().getFiled();
        // An empty query, with length set to 100.
        odataBean.query = "";
        odataBean.length = 100;
        return odataBean;
    }

    @Override
    public void getOrderList(List<YunTu_Type> vALUE) {
        // Level "1" records are kept in input order, each followed by the level "2" records whose
        // parentname equals its name. For example, input B(2, parent A), A(1), C(1) yields A, B,
        // C. Records with any other level, or whose parent name matches no level "1" name, are
        // left out.
        mData.clear();
        List<YunTu_Type> firstData=new ArrayList<>();
        for (YunTu_Type value:vALUE){
            if (value.getLevel().equals("1")){
                firstData.add(value);
            }
        }
        List<YunTu_Type> secondData=new ArrayList<>();
        for (YunTu_Type value:vALUE){
            if (value.getLevel().equals("2")){
                secondData.add(value);
            }
        }
        for (int i=0;i<firstData.size();i++){
            YunTu_Type value=firstData.get(i);
            mData.add(value);
            for (YunTu_Type secondDatum : secondData) {
                if (secondDatum.getParentname().equals(value.getName())) {
                    mData.add(secondDatum);
                }
            }
        }
    }

    @Override
    public Class<YunTu_Type> getTClass() {
        return YunTu_Type.class;
    }
}
