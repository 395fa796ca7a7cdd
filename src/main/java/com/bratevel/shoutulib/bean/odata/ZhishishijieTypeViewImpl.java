/*
 * Supplies the home-page section for ZHISHISHIJIE records. It fetches them once per setListener
 * call with a fixed OdataBean and hands the list to the caller's listener. Clicks go to the tabbed
 * "more" list or to the shared reader launcher, and covers are loaded through the image utility.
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

public class ZhishishijieTypeViewImpl implements TypeViewInterface<ZhiShiShijie> {
    private Context mContext;
    private OdataBean odataBean;

    /**
     * At most 100 records of the ZHISHISHIJIE type, with an empty filter and an empty order. The
     * field list is taken from ZhiShiShijie.
     */
    public ZhishishijieTypeViewImpl(Context mContext) {
        this.mContext = mContext;
        odataBean = new OdataBean();
        odataBean.type = DbName.ZHISHISHIJIE.name();
        odataBean.fields = new ZhiShiShijie().getFiled();
        odataBean.length = 100;
        odataBean.query = "";
        // An empty order leaves the row order to the server, unlike sections that sort by Date.
        odataBean.order = "";
    }

    @Override
    public void setOnClickMore() {
        Intent intent = new Intent(mContext, TabLayoutActivty.class);       //进入到更多列表
        intent.putExtra("KEY", ZhiShiShijie.class.getSimpleName());
        mContext.startActivity(intent);
    }

    /**
     * The reader launcher receives the record along with its category, module and tab labels.
     * Nothing else happens here, so no extra analytics call is made in this class.
     */
    @Override
    public void setOnClickItem(ZhiShiShijie zhangYue) {
        //点击进入到详情页
        ToReadActivityUtils.gotoAcitivty(mContext, zhangYue, "资源", "学习教育", "科普视频");

    }

    @Override
    public void loadImageView(Context mContext, ZhiShiShijie zhangYue, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(mContext, zhangYue.getCover(), imageView);
    }

    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        // Debug trace only; it has no effect on the request.
        LogSuperUtil.d("zzhtest", "!");
        // The same OdataBean instance is sent on every call, so repeated loads ask for identical
        // data. Any error collapses into onFaild with no message.
        Odata.GetList(new Odata.OnOdataBeanListen<ZhiShiShijie>() {

            @Override
            public void onSucced(List<ZhiShiShijie> odata, RspInfo rspInfo) {
                //返回给首页展示
                onOdataBeanLoadListen.onLoadSuccess(odata);
            }

            @Override
            public void onError(String msg) {
                onOdataBeanLoadListen.onFaild();
            }
        }, odataBean, ZhiShiShijie.class);

    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_red;
    }

    @Override
    public String getTitle() {
        // The title and the tab label given in setOnClickItem are the same string.
        return "科普视频";
    }

    @Override
    public int getType() {
        // Returns 1, the same value the other shown section returns.
        return 1;
    }

}
