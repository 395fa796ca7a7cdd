/*
 * Builds a flat category list for one source. getOrderList puts a fixed leading entry into mData,
 * then adds one level-two entry for each "/"-separated piece of every row's Level1. getAdapter
 * binds that list and opens BookTypeListActivity with the tapped entry and the Yuanyue name.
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
import com.bratevel.shoutulib.bean.odata.Yuanyue_Type;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.odata.Yuanyue;

import java.io.Serializable;
import java.util.List;

public class YuanyueTypeFragment extends BaseTypeFragment<Yuanyue_Type> {
    private static YuanyueTypeFragment stBaseFragment;

    /**
     * A new instance is returned on each call, with arguments set only for a non-null bundle.
     */
    public static YuanyueTypeFragment getInstance(Bundle binder) {
        YuanyueTypeFragment fragment = new YuanyueTypeFragment();
        if (binder != null) {
            fragment.setArguments(binder);
        }
        return fragment;
    }

    @Override
    public BaseQuickAdapter getAdapter(List<Yuanyue_Type> list) {
        // It binds mData, which getOrderList builds, not the list argument.
        BaseQuickAdapter adapter = new TypeAdapter(mData);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Intent intent = new Intent(getContext(), BookTypeListActivity.class);
                // The cast requires the entry to be Serializable, and it fails at tap time
                // otherwise.
                intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), (Serializable)adapter.getItem(position));
                intent.putExtra("KEY", Yuanyue.class.getSimpleName());
                getContext().startActivity(intent);
            }
        });
        return adapter;
    }

    @Override
    public OdataBean getOdataBean() {
        OdataBean odataBean = new OdataBean();
        odataBean.type = DbName.YUANYUEBOOK_TYPE.name();
        odataBean.fields = new Yuanyue_Type().getFiled();
        odataBean.query = "";
        odataBean.length = 100;
        return odataBean;
    }

    @Override
    public void getOrderList(List<Yuanyue_Type> msg) {
        mData.clear();
        // This constant entry is inserted ahead of the server rows on every refresh, so it is
        // always at position 0.
        Yuanyue_Type kongzhong = new Yuanyue_Type();
        kongzhong.Level1 = "空中阅读者";
        kongzhong.itemType = 2;
        mData.add(kongzhong);
        for (int i = 0; i < msg.size(); i++) {
            Yuanyue_Type bean = msg.get(i);
            // This tag goes on the source row, which itself never enters mData.
            bean.itemType = 1;
            // Level1 must be non-null. For example, "X/Y" adds entries X and Y after the fixed
            // first one, so mData ends up holding three items.
            String[] split = bean.Level1.split("/");
            for (int j = 0; j < split.length; j++) {
                Yuanyue_Type cnkibean = new Yuanyue_Type();
                cnkibean.Level1 = split[j];
                cnkibean.itemType = 2;
                mData.add(cnkibean);
            }
        }
    }

    @Override
    public Class<Yuanyue_Type> getTClass() {
        return Yuanyue_Type.class;
    }

}
