/*
 * Lists ZhangYue_MP3_Type categories by overriding the BaseTypeFragment hooks. getOdataBean asks
 * for the ZHANGYUE_MP3_TYPE records, and getOrderList expands each record's slash-separated Level1
 * into separate rows in mData. getAdapter binds a TypeAdapter to mData. Tapping a row opens
 * BookTypeListActivity with the tapped item and the ZhangYueMp3Book class name.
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
import com.bratevel.shoutulib.bean.odata.ZhangYueMp3Book;
import com.bratevel.shoutulib.bean.odata.ZhangYue_MP3_Type;
import com.bratevel.shoutulib.bean.org.DbName;

import java.io.Serializable;
import java.util.List;

public class ZhangyueMp3BookTypeFragment extends BaseTypeFragment<ZhangYue_MP3_Type> {


    /**
     * A new instance is created on each call, with the given bundle as its arguments.
     */
    public static ZhangyueMp3BookTypeFragment getInstance(Bundle bundle) {
        ZhangyueMp3BookTypeFragment fragment = new ZhangyueMp3BookTypeFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public BaseQuickAdapter getAdapter(List<ZhangYue_MP3_Type> list) {
        // The adapter is built over mData, not the list argument, so it shows the child rows that
        // getOrderList creates.
        TypeAdapter<ZhangYue_MP3_Type> adapter = new TypeAdapter<>(mData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), BookTypeListActivity.class);
                // The tapped item is passed as a Serializable extra, with the ZhangYueMp3Book
                // class name under the extra name KEY.
                intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), (Serializable)adapter.getItem(position));
                intent.putExtra("KEY", ZhangYueMp3Book.class.getSimpleName());
                getContext().startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    public OdataBean getOdataBean() {
        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.ZHANGYUE_MP3_TYPE.name();
        odataBean.fields = new ZhangYue_MP3_Type().getFiled();
        // An empty query, with length set to 100.
        odataBean.query = "";
        odataBean.length = 100;
        return odataBean;
    }

    @Override
    public void getOrderList(List<ZhangYue_MP3_Type> vALUE) {
        // Each source record is marked with itemType 1, but only the new child rows are added to
        // mData. Each child gets one piece of Level1 and itemType 2. For example, a Level1 of
        // "A/B/C" adds three rows, "A", "B" and "C".
        mData.clear();
        for (int i = 0; i < vALUE.size(); i++) {
            ZhangYue_MP3_Type zhangYue_type = vALUE.get(i);
            zhangYue_type.itemType = 1;
            // split drops trailing empty pieces, so "A/B/" gives two rows, while a Level1 with no
            // slash gives one row holding the whole text.
            String[] split = zhangYue_type.Level1.split("/");
            for (int j = 0; j < split.length; j++) {
                ZhangYue_MP3_Type child = new ZhangYue_MP3_Type();
                child.Level1 = split[j];
                child.itemType = 2;
                mData.add(child);
            }
        }

    }

    @Override
    public Class<ZhangYue_MP3_Type> getTClass() {
        return ZhangYue_MP3_Type.class;
    }
}
