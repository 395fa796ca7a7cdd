/*
 * Supplies the Longyuan list section. The constructor builds one OdataBean for the LONGYUAN type,
 * and setListener runs Odata.GetList with it, parsing into Longyuan and passing the outcome to
 * OnOdataBeanLoadListen. "More" opens TabLayoutActivty, while a tapped item opens BookInfoActivity
 * carrying the record. The request never changes after construction, so repeated loads are
 * identical.
 */
package com.bratevel.shoutulib.bean.odata;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.BookInfoActivity;
import com.bratevel.shoutulib.activity.TabLayoutActivty;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.util.ImageLoadUtils;

import java.util.List;

public class LongYuanTypeViewImpl implements TypeViewInterface<Longyuan>{
    private Context mContext;
    private OdataBean odataBean;

    /**
     * Length is fixed at 6 and query and order are empty; the fields come from a default Longyuan,
     * matching the class GetList parses into.
     */
    public LongYuanTypeViewImpl(Context context) {
        this.mContext = context;
        odataBean = new OdataBean();
        odataBean.type = DbName.LONGYUAN.name();
        odataBean.fields = new Longyuan().getFiled();
        odataBean.length = 6;
        odataBean.query = "";
        odataBean.order = "";
    }

    /**
     * Only the list reaches the caller on success; RspInfo and the error description are dropped.
     */
    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        Odata.GetList(new Odata.OnOdataBeanListen<Longyuan>() {
            @Override
            public void onSucced(List<Longyuan> result, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(result);
            }

            @Override
            public void onError(String des) {
                onOdataBeanLoadListen.onFaild();
            }
        },odataBean, Longyuan.class);
    }

    @Override
    public void setOnClickMore() {
        Intent intent = new Intent(mContext, TabLayoutActivty.class);
        intent.putExtra("KEY", Longyuan.class.getSimpleName());
        mContext.startActivity(intent);
    }

    /**
     * The record is attached under "Longyuan", and KEY also holds "Longyuan"; both values come
     * from getSimpleName().
     */
    @Override
    public void setOnClickItem(Longyuan longyuan) {
        Intent intent = new Intent(mContext, BookInfoActivity.class);
        intent.putExtra(Longyuan.class.getSimpleName(), longyuan);
        intent.putExtra("KEY", Longyuan.class.getSimpleName());
        mContext.startActivity(intent);
    }

    @Override
    public void loadImageView(Context context, Longyuan longyuan, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(context, longyuan.getCover(), imageView);
    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_yellow;
    }

    @Override
    public String getTitle() {
        return "龙源";
    }

    @Override
    public int getType() {
        return 1;
    }
}
