/*
 * Supplies the Cxzx section of a resource list through TypeViewInterface. The constructor builds
 * one OData request, and setListener passes that same request object to Odata.GetList on every
 * call. The decoded Cxzx list, or a bare failure, goes to the caller's listener. Clicks open
 * either the tab listing or a detail page. Title, icon and type are constants.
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
import com.bratevel.shoutulib.ranges.RangersUp;
import com.bratevel.shoutulib.util.ImageLoadUtils;

import java.util.List;

public class CxzxTypeViewImpl implements  TypeViewInterface<Cxzx>{
    private Context mContext;
    private OdataBean odataBean;
    public CxzxTypeViewImpl(Context mContext){
        this.mContext=mContext;
        odataBean=new OdataBean();
        odataBean.type= DbName.CXZX.name();
        odataBean.fields=new Cxzx().getFiled();
        // Asks for at most 100 records; no start offset is set here.
        odataBean.length=100;
        // A record matches when any of Title, Creator or Contributor equals '文学'. The second
        // literal starts with a space, so the joined text reads "or Contributor" rather than
        // "orContributor".
        odataBean.query="Title eq '文学' or Creator eq '文学' or" +
                " Contributor eq '文学'";
        odataBean.order= "";
    }
    @Override
    public void setOnClickMore() {
        Intent intent2=new Intent(mContext, TabLayoutActivty.class);
        intent2.putExtra("KEY",Cxzx.class.getSimpleName());
        mContext.startActivity(intent2);
    }

    @Override
    public void setOnClickItem(Cxzx cxzx) {
        Intent intent2 = new Intent(mContext, BookInfoActivity.class);
        intent2.putExtra(Cxzx.class.getSimpleName(), cxzx);
        intent2.putExtra("KEY", Cxzx.class.getSimpleName());
        intent2.putExtra("MOUDLENAME", "图书博览");
        intent2.putExtra("TABNAME", "畅想之星");
        mContext.startActivity(intent2);
        RangersUp.sendBooksClickData("资源","图书博览","畅想之星",
                cxzx.id,cxzx.title,cxzx.getOrgCreaterName(),cxzx.getZhOrgCreaterName());
    }


    @Override
    public void loadImageView(Context context, Cxzx cxzx, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(context,cxzx.getCover(),imageView);
    }

    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        Odata.GetList(new Odata.OnOdataBeanListen<Cxzx>() {
            @Override
            public void onSucced(List<Cxzx> data, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(data);
            }
            @Override
            public void onError(String msg) {
                // The error message is dropped; the listener only learns that loading failed.
                onOdataBeanLoadListen.onFaild();
            }
        },odataBean,Cxzx.class);
    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_red;
    }

    @Override
    public String getTitle() {
        return "畅想之星";
    }

    @Override
    public int getType() {
        return 1;
    }
}
