/*
 * Feeds a list section from Kuke_Music records. One OdataBean is prepared in the constructor and
 * reused for every Odata.GetList call in setListener, whose outcome is relayed to
 * OnOdataBeanLoadListen. Tapping "more" opens TabLayoutActivty with KEY set to "Kuke_Music", and
 * tapping an item hands navigation to ToReadActivityUtils. Icon, title and type are constants.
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

public class KukeMusicTypeViewImpl implements TypeViewInterface<Kuke_Music> {

    private Context mContext;
    private OdataBean odataBean;

    /**
     * The requested columns come from getFiled() on a fresh Kuke_Music, matching the
     * Kuke_Music.class that GetList parses into; length is 6, and query and order are empty
     * strings.
     */
    public KukeMusicTypeViewImpl(Context context) {
        this.mContext = context;
        odataBean = new OdataBean();
        odataBean.type = DbName.KUKE_MUSIC.name();
        odataBean.fields = new Kuke_Music().getFiled();
        odataBean.length = 6;
        odataBean.query = "";
        odataBean.order = "";
    }

    /**
     * KEY carries the simple class name, so renaming Kuke_Music changes the value TabLayoutActivty
     * receives.
     */
    @Override
    public void setOnClickMore() {
        Intent intent = new Intent(mContext, TabLayoutActivty.class);
        intent.putExtra("KEY", Kuke_Music.class.getSimpleName());
        mContext.startActivity(intent);
    }

    @Override
    public void setOnClickItem(Kuke_Music odataBean) {
        ToReadActivityUtils.gotoAcitivty(mContext, odataBean);
    }

    @Override
    public void loadImageView(Context context, Kuke_Music odataBean, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(context, odataBean.getCover(), imageView);
    }

    /**
     * On success the list is forwarded as is; on error only onFaild is called, with no
     * description.
     */
    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        Odata.GetList(new Odata.OnOdataBeanListen<Kuke_Music>() {
            @Override
            public void onSucced(List<Kuke_Music> result, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(result);
            }

            @Override
            public void onError(String des) {
                onOdataBeanLoadListen.onFaild();
            }
        },odataBean, Kuke_Music.class);
    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_red;
    }

    @Override
    public String getTitle() {
        return "库客音乐";
    }

    @Override
    public int getType() {
        return 0;
    }
}
