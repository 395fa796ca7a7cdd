/*
 * Turns one source's category rows into a flat list of level-two entries for a TypeAdapter.
 * getOdataBean builds the request, and getOrderList splits each row's Level0 on "/" into one new
 * entry per piece inside mData. Tapping an entry opens BookTypeListActivity with that entry and
 * the YuanyueMp3 name.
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
import com.bratevel.shoutulib.bean.odata.YuanyueMp3_Type;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.odata.YuanyueMp3;

import java.io.Serializable;
import java.util.List;

public class YuanyueMp3TypeFragment extends BaseTypeFragment<YuanyueMp3_Type> {

    /**
     * A new instance is created on each call, with the given bundle as its arguments.
     */
    public static YuanyueMp3TypeFragment getInstance(Bundle binder) {
        YuanyueMp3TypeFragment fragment = new YuanyueMp3TypeFragment();
        if (binder != null)
            fragment.setArguments(binder);
        return fragment;
    }

    @Override
    public BaseQuickAdapter getAdapter(List<YuanyueMp3_Type> list) {
        // It binds mData, so the entries built in getOrderList are what the list shows; the
        // parameter is not used.
        BaseQuickAdapter adapter = new TypeAdapter(mData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), BookTypeListActivity.class);
                // The entry is passed as a Serializable extra, so the element type must implement
                // it or the cast throws.
                intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), (Serializable)adapter.getItem(position));
                intent.putExtra("KEY", YuanyueMp3.class.getSimpleName());
                getContext().startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    public OdataBean getOdataBean() {
        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.yuanyuemp3_type.name();
        odataBean.fields = new YuanyueMp3_Type().getFiled();
        odataBean.query = "";
        odataBean.length = 100;
        return odataBean;
    }

    @Override
    public void getOrderList(List<YuanyueMp3_Type> msg) {
        // Clearing first makes each result replace the list.
        mData.clear();
        for (int i = 0; i < msg.size(); i++) {
            YuanyueMp3_Type bean = msg.get(i);
            // The source row is tagged as level one, but only the new pieces below are added to
            // mData.
            bean.itemType = 1;
            // Level0 must be non-null. "A/B/C" gives three entries: A, B and C. String.split drops
            // trailing empty pieces, so "A/" gives only A, while "A//B" gives an empty middle
            // entry.
            String[] split = bean.Level0.split("/");
            for (int j = 0; j < split.length; j++) {
                YuanyueMp3_Type cnkibean = new YuanyueMp3_Type();
                cnkibean.Level0 = split[j];
                cnkibean.itemType = 2;
                mData.add(cnkibean);
            }
        }
    }

    @Override
    public Class<YuanyueMp3_Type> getTClass() {
        return YuanyueMp3_Type.class;
    }

}
