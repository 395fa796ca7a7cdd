/*
 * Supplies the Yuanyue audiobook section through TypeViewInterface. The constructor builds one
 * request for up to 100 records from the DbName constant yuanyuemp3, and setListener passes it to
 * Odata.GetList. The YuanyueMp3 list, or a bare failure, is forwarded to the caller's listener. An
 * item click opens BookInfoActivity with module 有声听书 and tab 元阅听书, then reports the same labels to
 * RangersUp. "More" opens the tab listing.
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
import com.bratevel.shoutulib.odata.YuanyueMp3;
import com.bratevel.shoutulib.ranges.RangersUp;
import com.bratevel.shoutulib.util.ImageLoadUtils;

import java.util.List;

public class YuanyueMp3TypeViewImpl implements TypeViewInterface<YuanyueMp3>{
    private Context mContext;
    private OdataBean odataBean;
    public YuanyueMp3TypeViewImpl(Context mContext){
        this.mContext=mContext;
        odataBean=new OdataBean();
        // name() returns the enum constant's exact spelling, lowercase here, so the type string is
        // "yuanyuemp3".
        odataBean.type= DbName.yuanyuemp3.name();
        odataBean.fields=new YuanyueMp3().getFiled();
        odataBean.length=100;
        odataBean.query="";
        odataBean.order="";
    }
    @Override
    public void setOnClickMore() {
        Intent intent2=new Intent(mContext, TabLayoutActivty.class);
        intent2.putExtra("KEY",YuanyueMp3.class.getSimpleName());
        mContext.startActivity(intent2);

    }

    @Override
    public void setOnClickItem(YuanyueMp3 zhangYue) {
        Intent intent2 = new Intent(mContext, BookInfoActivity.class);
        intent2.putExtra(YuanyueMp3.class.getSimpleName(), zhangYue);
        intent2.putExtra("KEY", YuanyueMp3.class.getSimpleName());
        intent2.putExtra("MOUDLENAME", "有声听书");
        intent2.putExtra("TABNAME", "元阅听书");
        mContext.startActivity(intent2);
        RangersUp.sendBooksClickData("资源","有声听书","元阅听书",
                zhangYue.id,zhangYue.title,zhangYue.getOrgCreaterName(),zhangYue.getZhOrgCreaterName());

    }

    @Override
    public void loadImageView(Context context, YuanyueMp3 ActivityMall, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(context,ActivityMall.getCover(),imageView);
    }

    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        Odata.GetList(new Odata.OnOdataBeanListen<YuanyueMp3>() {
            @Override
            public void onSucced(List<YuanyueMp3> data, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(data);
            }
            @Override
            public void onError(String msg) {
                // Failure reaches the listener without the message text.
                onOdataBeanLoadListen.onFaild();
            }
        },odataBean,YuanyueMp3.class);
    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_red;
    }

    @Override
    public String getTitle() {
        return "元阅听书（试用到期：2025.12.31）";
    }

    @Override
    public int getType() {
        return 0;
    }
}
