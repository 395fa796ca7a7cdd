/*
 * Wires the Kuke_Mp3Book source into a list section. The constructor builds one OdataBean, and
 * setListener sends it via Odata.GetList and relays the parsed Kuke_Mp3Book list, or a failure, to
 * OnOdataBeanLoadListen. An item tap is handed to ToReadActivityUtils.gotoAcitivty with the record
 * rather than building an Intent here. The request is shared across loads and is never modified
 * after construction.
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
import com.bratevel.shoutulib.util.ToReadActivityUtils;

import java.util.List;

public class KukeMp3BookTypeViewImpl implements TypeViewInterface<Kuke_Mp3Book> {

    private Context mContext;
    private OdataBean odataBean;

    /**
     * Request settings are fixed here: type is the KUKE_MP3BOOK enum name, length is 6, and query
     * and order are empty.
     */
    public KukeMp3BookTypeViewImpl(Context context) {
        this.mContext = context;
        odataBean = new OdataBean();
        odataBean.type = DbName.KUKE_MP3BOOK.name();
        // The field list comes from Kuke_Mp3Book, so the requested columns follow the same class
        // the results are parsed as.
        odataBean.fields = new Kuke_Mp3Book().getFiled();
        odataBean.length = 6;
        odataBean.query = "";
        odataBean.order = "";
    }

    @Override
    public void setOnClickMore() {
        Intent intent = new Intent(mContext, TabLayoutActivty.class);
        intent.putExtra("KEY", Kuke_Mp3Book.class.getSimpleName());
        mContext.startActivity(intent);
    }

    @Override
    public void setOnClickItem(Kuke_Mp3Book odataBean) {
        ToReadActivityUtils.gotoAcitivty(mContext, odataBean);
    }

    @Override
    public void loadImageView(Context context, Kuke_Mp3Book odataBean, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(context, odataBean.getCover(), imageView);
    }

    /**
     * The error description and RspInfo are discarded, so callers learn only of success with the
     * list or of a bare failure.
     */
    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        Odata.GetList(new Odata.OnOdataBeanListen<Kuke_Mp3Book>() {
            @Override
            public void onSucced(List<Kuke_Mp3Book> result, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(result);
            }

            @Override
            public void onError(String des) {
                onOdataBeanLoadListen.onFaild();
            }
        },odataBean, Kuke_Mp3Book.class);
    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_green;
    }

    @Override
    public String getTitle() {
        return "库客有声读物";
    }

    /**
     * Returns the constant 0; getIcon and getTitle likewise return fixed values for this source.
     */
    @Override
    public int getType() {
        return 0;
    }
}
