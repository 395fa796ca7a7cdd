/*
 * Supplies the Yuanyue book section of a type-list screen through TypeViewInterface. The
 * constructor prepares one Odata request for yuanyuebook records, and setListener runs it and
 * forwards the result to the caller's listener. Clicks on "more" or on an item open the list or
 * detail screens, and item clicks also send analytics. Covers are loaded by ImageLoadUtils from
 * each item's cover URL.
 */
package com.bratevel.shoutulib.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.bean.odata.OnOdataBeanLoadListen;
import com.bratevel.shoutulib.bean.odata.TypeViewInterface;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.odata.Yuanyue;
import com.bratevel.shoutulib.ranges.RangersUp;
import com.bratevel.shoutulib.util.ImageLoadUtils;
import com.bratevel.shoutulib.util.LogSuperUtil;

import java.util.List;

public class YuanyueTypeViewImpl implements TypeViewInterface<Yuanyue> {

    private OdataBean odataBean;
    private Context mContext;

    public YuanyueTypeViewImpl(Context context) {
        mContext = context;
        odataBean = new OdataBean();
        odataBean.type = DbName.yuanyuebook.name();
        odataBean.fields = new Yuanyue().getFiled();
        // This bean, with length 12 and an empty query and order, is reused on every setListener
        // call, so each load sends the same request.
        odataBean.length = 12;
        odataBean.query = "";
        odataBean.order = "";
        LogSuperUtil.d("zzhtest",new Yuanyue().getFiled());
    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_red;
    }

    @Override
    public String getTitle() {
        return "元阅读书（试用到期：2025.12.31）";
    }
    @Override
    public int getType() {
        return 1;
    }

    @Override
    public void setListener(OnOdataBeanLoadListen onOdataBeanLoadListen) {
        // Starts the fetch immediately instead of storing the listener; the error message is
        // dropped and only onFaild is reported.
        Odata.GetList(new Odata.OnOdataBeanListen<Yuanyue>() {
            @Override
            public void onSucced(List<Yuanyue> msg2, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(msg2);
            }

            @Override
            public void onError(String msg) {
                onOdataBeanLoadListen.onFaild();
            }
        }, odataBean, Yuanyue.class);
    }

    @Override
    public void setOnClickMore() {
        // KEY carries the simple class name "Yuanyue" so the tab screen knows which type to list.
        Intent intent = new Intent(mContext, TabLayoutActivty.class);
        intent.putExtra("KEY", Yuanyue.class.getSimpleName());
        mContext.startActivity(intent);
    }

    @Override
    public void setOnClickItem(Yuanyue zhangYue) {
        // The item travels under the same "Yuanyue" key as KEY, together with the module and tab
        // names that BookInfoActivity reads; the analytics click is sent after the screen starts.
        Intent intent = new Intent(mContext, BookInfoActivity.class);
        intent.putExtra(Yuanyue.class.getSimpleName(), zhangYue);
        intent.putExtra("KEY", Yuanyue.class.getSimpleName());
        intent.putExtra("MOUDLENAME", "图书博览");
        intent.putExtra("TABNAME", "元阅图书");
        mContext.startActivity(intent);
        RangersUp.sendBooksClickData("资源", "图书博览", "元阅图书", zhangYue.id, zhangYue.title, zhangYue.getOrgCreaterName(), zhangYue.getZhOrgCreaterName());
    }

    @Override
    public void loadImageView(Context mContext, Yuanyue zhangYue, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(mContext, zhangYue.getCover(), imageView);
    }
}
