/*
 * Supplies the English picture-book section through TypeViewInterface. The constructor builds one
 * request for up to 100 records with empty query and order strings, and setListener passes it to
 * Odata.GetList. The decoded XinDongfang list, or a failure, goes to the caller's listener. An
 * item click goes through ToReadActivityUtils, while "more" opens TabLayoutActivty keyed by the
 * class's simple name. The cover comes from the record's getCover.
 */
package com.bratevel.shoutulib.bean.odata;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.activity.TabLayoutActivty;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;
import com.bratevel.shoutulib.util.ToReadActivityUtils;

import java.util.List;

public class XindongfangTypeViewImpl implements  TypeViewInterface<XinDongfang>{
    private Context mContext;
    private OdataBean odataBean;
    public XindongfangTypeViewImpl(Context mContext){
        this.mContext=mContext;
        odataBean=new OdataBean();
        odataBean.type=DbName.XINDONGFANG.name();
        // The field list is read from XinDongfang, so the requested fields follow
        // that class.
        odataBean.fields=new XinDongfang().getFiled();
        odataBean.length=100;
        // No filter or sort text is given, unlike the Cxzx and QQ Read requests.
        odataBean.query="";
        odataBean.order="";
    }
    @Override
    public void setOnClickMore() {
        Intent intent2=new Intent(mContext, TabLayoutActivty.class);
        intent2.putExtra("KEY",XinDongfang.class.getSimpleName());
        mContext.startActivity(intent2);
    }

    @Override
    public void setOnClickItem(XinDongfang zhangYue) {
        ToReadActivityUtils.gotoAcitivty(mContext,zhangYue,"资源","学习教育","英文绘本");

    }

    @Override
    public void loadImageView(Context context, XinDongfang zhangYue, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(context,zhangYue.getCover(),imageView);
    }

    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        LogSuperUtil.d("zzhtest","!");
        Odata.GetList(new Odata.OnOdataBeanListen<XinDongfang>() {
            @Override
            public void onSucced(List<XinDongfang> data, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(data);
            }
            @Override
            public void onError(String msg) {
                // The error text is dropped; the listener only sees that loading failed.
                onOdataBeanLoadListen.onFaild();
            }
        },odataBean,XinDongfang.class);
    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_red;
    }

    @Override
    public String getTitle() {
        return "英文绘本";
    }

    @Override
    public int getType() {
        return 1;
    }
}
