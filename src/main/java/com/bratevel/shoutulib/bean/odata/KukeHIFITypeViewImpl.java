/*
 * Supplies the Kuke HIFI music section through TypeViewInterface. The constructor prepares a
 * single request for up to 100 records with empty query and order strings, and setListener hands
 * that request to Odata.GetList. The decoded list, or a failure, is forwarded to the listener.
 * Clicks open the tab listing or go through ToReadActivityUtils. Cover images are not read from
 * the record; loadImageView builds their path from the record id.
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

public class KukeHIFITypeViewImpl implements TypeViewInterface<Kuke_HIFI_MUSIC>{
    private Context mContext;
    private OdataBean odataBean;
    public KukeHIFITypeViewImpl(Context mContext){
        this.mContext=mContext;
        odataBean=new OdataBean();
        odataBean.type=DbName.KUKE_HIFI_MUSIC.name();
        Kuke_HIFI_MUSIC music=new Kuke_HIFI_MUSIC();
        odataBean.fields=music.getFiled();
        odataBean.length=100;
        // Query and order are empty strings, unlike the Cxzx and QQ Read requests, which set them.
        odataBean.query="";
        odataBean.order="";
    }
    @Override
    public void setOnClickMore() {
        Intent intent2=new Intent(mContext, TabLayoutActivty.class);
        intent2.putExtra("KEY",Kuke_HIFI_MUSIC.class.getSimpleName());
        mContext.startActivity(intent2);
    }

    @Override
    public void setOnClickItem(Kuke_HIFI_MUSIC zhangYue) {
        LogSuperUtil.i("sendBooksClickData", "listODataBaseBeanAdapter4");
        ToReadActivityUtils.gotoAcitivty(mContext, zhangYue, "资源", "音乐赏听", "库克HI-Res");
    }


    @Override
    public void loadImageView(Context context, Kuke_HIFI_MUSIC activity_mall_v2, ImageView imageView) {
        // The first character of id names a subfolder, so id "X12" yields the path .../X/X12.jpg.
        // An empty id makes substring throw StringIndexOutOfBoundsException, and a null id throws
        // NullPointerException.
        String url="http://image.kuke.com/images/audio/cata500/"+activity_mall_v2.id.substring(0,1)+"/"+activity_mall_v2.id+".jpg";
        LogSuperUtil.e("库克hifi封面",url);
        ImageLoadUtils.getInstance().glideLoad(context,url,imageView);

    }
    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        LogSuperUtil.d("zzhtest","!");
        Odata.GetList(new Odata.OnOdataBeanListen<Kuke_HIFI_MUSIC>() {
            @Override
            public void onSucced(List<Kuke_HIFI_MUSIC> data, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(data);
            }
            @Override
            public void onError(String msg) {
                // The message string is discarded; onFaild takes no details.
                onOdataBeanLoadListen.onFaild();
            }
        },odataBean,Kuke_HIFI_MUSIC.class);
    }
    @Override
    public int getIcon() {
        return R.mipmap.shoutu_red;
    }

    @Override
    public String getTitle() {
        return "库客HIFI";
    }

    @Override
    public int getType() {
        return 0;
    }
}
