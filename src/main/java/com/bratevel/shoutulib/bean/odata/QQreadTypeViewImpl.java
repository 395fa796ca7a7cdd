/*
 * Supplies the QQ Read section through TypeViewInterface. The constructor builds one filtered,
 * ordered request, and the same object is passed to Odata.GetList on each setListener call. The
 * resulting QQRead list, or a failure, reaches the caller's listener. An item click opens
 * BookInfoActivity and then reports to RangersUp, and "more" opens the tab listing. The title,
 * icon and type are constants.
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

public class QQreadTypeViewImpl implements TypeViewInterface<QQRead>{
    private Context mContext;
    private OdataBean odataBean;
    public QQreadTypeViewImpl(Context mContext){
        this.mContext=mContext;
        odataBean=new OdataBean();
        odataBean.type=DbName.QQREAD.name();
        odataBean.fields=new QQRead().getFiled();
        // Start 0 with length 100 asks for the first 100 records.
        odataBean.start=0;
        odataBean.length=100;
        // Filters titles with like against '名著' and sorts by Date descending, so the newest
        // records come first.
        odataBean.query="title like '名著'";
        odataBean.order="Date desc";
    }
    @Override
    public void setOnClickMore() {
        Intent intent2=new Intent(mContext, TabLayoutActivty.class);
        intent2.putExtra("KEY",QQRead.class.getSimpleName());
        mContext.startActivity(intent2);
    }

    @Override
    public void setOnClickItem(QQRead qqRead) {
        Intent intent2 = new Intent(mContext, BookInfoActivity.class);
        intent2.putExtra(QQRead.class.getSimpleName(), qqRead);
        intent2.putExtra("KEY", QQRead.class.getSimpleName());
        intent2.putExtra("MOUDLENAME", "图书博览");
        intent2.putExtra("TABNAME", "QQ阅读");
        mContext.startActivity(intent2);
        RangersUp.sendBooksClickData("资源","图书博览","QQ阅读",
                qqRead.id,qqRead.title,qqRead.getOrgCreaterName(),qqRead.getZhOrgCreaterName());
    }
    @Override
    public void loadImageView(Context context, QQRead music, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(context,music.getCover(),imageView);
    }
    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        Odata.GetList(new Odata.OnOdataBeanListen<QQRead>() {
            @Override
            public void onSucced(List<QQRead> data, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(data);
            }
            @Override
            public void onError(String msg) {
                // Only the failure is forwarded; the message is dropped.
                onOdataBeanLoadListen.onFaild();
            }
        },odataBean,QQRead.class);
    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_red;
    }

    @Override
    public String getTitle() {
        return "QQ阅读（试用到期：2025.12.31）";
    }

    @Override
    public int getType() {
        return 1;
    }
}
