/*
 * Supplies one home-page section for the ZHANGYUE_21 table. The constructor builds a single
 * OdataBean request once, and every setListener call reuses it. setListener passes that request to
 * Odata.GetList and forwards the result list, or a bare failure, to the caller's listener. The
 * click handlers open either the full tabbed list or a detail screen for one record, and an item
 * click also sends analytics.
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
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.List;

public class Zhangyue2TypeViewImpl implements TypeViewInterface<ZhangYue2> {
    private Context mContext;
    private OdataBean odataBean;

    /**
     * Fixes the request for every later load: at most 100 rows with no filter, newest first by
     * Date, using the field list that ZhangYue2 itself reports.
     */
    public Zhangyue2TypeViewImpl(Context mContext) {
        this.mContext = mContext;
        odataBean = new OdataBean();
        odataBean.type = DbName.ZHANGYUE_21.name();
        odataBean.fields = new ZhangYue2().getFiled();
        odataBean.length = 100;
        odataBean.query = "";
        odataBean.order = "Date desc";
    }

    @Override
    public void setOnClickMore() {
        Intent intent = new Intent(mContext, TabLayoutActivty.class);
        // "KEY" carries the record class's simple name, so the tabbed screen can tell which list
        // it should show.
        intent.putExtra("KEY", ZhangYue2.class.getSimpleName());
        mContext.startActivity(intent);
    }

    @Override
    public void setOnClickItem(ZhangYue2 zhangYue) {
        LogSuperUtil.d("zzhtest", "zhangyue2:" + zhangYue.toString());
        Intent intent = new Intent(mContext, BookInfoActivity.class);
        // The clicked record travels under its class's simple name as the key, alongside the
        // module and tab labels below.
        intent.putExtra(ZhangYue2.class.getSimpleName(), zhangYue);
        intent.putExtra("KEY", ZhangYue2.class.getSimpleName());
        intent.putExtra("MOUDLENAME", "图书博览");//模块名称
        intent.putExtra("TABNAME", "掌阅精品");//tab名称
        mContext.startActivity(intent);

        // Analytics are sent after the activity start is requested. The category, module and tab
        // strings match the labels put into the intent above.
        RangersUp.sendBooksClickData("资源", "图书博览", "掌阅精品",
                zhangYue.id,
                zhangYue.title,
                zhangYue.getOrgCreaterName(),
                zhangYue.getZhOrgCreaterName());
    }

    @Override
    public void loadImageView(Context mContext, ZhangYue2 zhangYue, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(mContext, zhangYue.getCover(), imageView);
    }

    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        // The call is asynchronous. onError's message is dropped, so the caller only learns that
        // the load failed.
        Odata.GetList(new Odata.OnOdataBeanListen<ZhangYue2>() {
            @Override
            public void onSucced(List<ZhangYue2> odata, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(odata);
            }

            @Override
            public void onError(String msg) {
                onOdataBeanLoadListen.onFaild();
            }
        }, odataBean, ZhangYue2.class);
    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_red;
    }

    @Override
    public String getTitle() {
        return "掌阅精品";
    }

    @Override
    public int getType() {
        return 1;
    }
}
