/*
 * Binds one data source to a shared list-section contract. The constructor builds a single request
 * description, setListener sends it through Odata.GetList, and the click handlers open screens
 * keyed by the simple class name. The same OdataBean is reused on every load, so each call asks
 * for the same type, fields and length. Results are parsed as Dulan and handed back through
 * OnOdataBeanLoadListen.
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

public class DulanTypeViewImpl implements TypeViewInterface<Dulan> {

    private Context mContext;
    private OdataBean odataBean;

    /**
     * Sets type to the DULAN enum name, requests the columns Dulan declares, sets length to 6 and
     * leaves query and order empty; only this constructor writes these values.
     */
    public DulanTypeViewImpl(Context context) {
        this.mContext = context;
        odataBean = new OdataBean();
        odataBean.type = DbName.DULAN.name();
        odataBean.fields = new Dulan().getFiled();
        odataBean.length = 6;
        odataBean.query = "";
        odataBean.order = "";
    }

    @Override
    public void setOnClickMore() {
        Intent intent = new Intent(mContext, TabLayoutActivty.class);
        intent.putExtra("KEY", Dulan.class.getSimpleName());
        mContext.startActivity(intent);
    }

    /**
     * Passes the tapped record under its simple class name, "Dulan", and the same name under
     * "KEY". Because putExtra takes the record as an object, the bean must be Serializable or
     * Parcelable.
     */
    @Override
    public void setOnClickItem(Dulan odataBean) {
        Intent intent = new Intent(mContext, BookInfoActivity.class);
        intent.putExtra(Dulan.class.getSimpleName(), odataBean);
        intent.putExtra("KEY", Dulan.class.getSimpleName());
        mContext.startActivity(intent);
    }

    @Override
    public void loadImageView(Context context, Dulan odataBean, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(context, odataBean.getCover(), imageView);
    }

    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        Odata.GetList(new Odata.OnOdataBeanListen<Dulan>() {
            @Override
            public void onSucced(List<Dulan> result, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(result);
            }

            @Override
            public void onError(String des) {
                onOdataBeanLoadListen.onFaild();
            }
        },odataBean, Dulan.class);
    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_blue;
    }

    @Override
    public String getTitle() {
        return "读览天下";
    }

    @Override
    public int getType() {
        return 1;
    }
}
