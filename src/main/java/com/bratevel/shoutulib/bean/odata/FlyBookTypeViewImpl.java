/*
 * Supplies one list section backed by FlyBook records. The constructor prepares a single
 * OdataBean, and setListener passes it to Odata.GetList with FlyBook.class for parsing. The two
 * click handlers start activities tagged with "FlyBook". The request object is built once and
 * reused, so repeated loads send identical parameters. "More" goes to FlyBookActivity, while a
 * single item goes to BookInfoActivity.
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
import com.bratevel.shoutulib.activity.FlyBookActivity;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.util.ImageLoadUtils;

import java.util.List;

public class FlyBookTypeViewImpl implements TypeViewInterface<FlyBook> {
    private Context mContext;
    private OdataBean odataBean;

    public FlyBookTypeViewImpl(Context context) {
        this.mContext = context;
        odataBean = new OdataBean();
        odataBean.type = DbName.FLYBOOK.name();
        odataBean.fields = new FlyBook().getFiled();
        odataBean.length = 6;
        odataBean.query = "";
        odataBean.order = "";
    }

    @Override
    public void setOnClickMore() {
        Intent intent = new Intent(mContext, FlyBookActivity.class);
        intent.putExtra("KEY", FlyBook.class.getSimpleName());
        mContext.startActivity(intent);
    }

    /**
     * Both extra keys come from getSimpleName(), so renaming the class changes the keys
     * BookInfoActivity receives; the record itself is attached as an object extra.
     */
    @Override
    public void setOnClickItem(FlyBook flyBook) {
        Intent intent = new Intent(mContext, BookInfoActivity.class);
        intent.putExtra(FlyBook.class.getSimpleName(), flyBook);
        intent.putExtra("KEY", FlyBook.class.getSimpleName());
        mContext.startActivity(intent);
    }

    @Override
    public void loadImageView(Context context, FlyBook flyBook, ImageView imageView) {
        ImageLoadUtils.getInstance().glideLoad(context, flyBook.getCover(), imageView);
    }

    /**
     * On success the parsed list is forwarded unchanged. On error the description is dropped and
     * only onFaild is called, and the RspInfo is ignored.
     */
    @Override
    public void setListener(final OnOdataBeanLoadListen onOdataBeanLoadListen) {
        Odata.GetList(new Odata.OnOdataBeanListen<FlyBook>() {
            @Override
            public void onSucced(List<FlyBook> result, RspInfo rspInfo) {
                onOdataBeanLoadListen.onLoadSuccess(result);
            }

            @Override
            public void onError(String des) {
                onOdataBeanLoadListen.onFaild();
            }
        },odataBean, FlyBook.class);
    }

    @Override
    public int getIcon() {
        return R.mipmap.shoutu_green;
    }

    @Override
    public String getTitle() {
        return "空中阅读";
    }

    @Override
    public int getType() {
        return 1;
    }
}
