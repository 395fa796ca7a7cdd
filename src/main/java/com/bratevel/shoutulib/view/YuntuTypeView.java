/*
 * Shows one YunTu category as a book row: the title is the category's level name, the six newest
 * books of that level are fetched through Odata, and "more" opens the full category list.
 * setYunTu_type wraps the category in an anonymous YuntuTypeViewImpl and hands it to the inherited
 * overload, which calls back getTitle, setOnClickMore and setListener.
 */
package com.bratevel.shoutulib.view;

import android.content.Context;
import android.content.Intent;

import com.drarorel.mylibrary.cnki.odata.Odata;
import com.drarorel.mylibrary.cnki.odata.OdataBean;
import com.drarorel.mylibrary.cnki.odata.RspInfo;
import com.bratevel.shoutulib.activity.BookTypeListActivity;
import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.bean.odata.OnOdataBeanLoadListen;
import com.bratevel.shoutulib.bean.odata.YunTu;
import com.bratevel.shoutulib.bean.odata.YunTu_Type;
import com.bratevel.shoutulib.bean.odata.YuntuTypeViewImpl;
import com.bratevel.shoutulib.bean.org.InterSearchOdata;
import com.bratevel.shoutulib.bean.org.OrgSearchUtils;

import java.util.List;

/**
 * One YunTu category on the YunTu home: its name, its first six books (a book opens its detail
 * page), and "更多" for all the books of the category, as the category list opens them.
 */
public class YuntuTypeView extends BookTypeView {

    public YuntuTypeView(Context context) {
        super(context);
    }

    /**
     * The type is captured by the anonymous class, so every callback reads the same category;
     * calling again replaces the whole implementation.
     */
    public void setYunTu_type(final YunTu_Type type) {
        setYunTu_type(new YuntuTypeViewImpl(mContext) {
            @Override
            public String getTitle() {
                return type.getLevelName();
            }

            @Override
            public void setOnClickMore() {
                Intent intent = new Intent(mContext, BookTypeListActivity.class);
                // BookTypeListActivity gets the category itself plus the "KEY" extra naming the
                // YunTu search settings to use.
                intent.putExtra(ODataBaseTypeBean.class.getSimpleName(), type);
                intent.putExtra("KEY", YunTu.class.getSimpleName());
                mContext.startActivity(intent);
            }

            @Override
            public void setListener(final OnOdataBeanLoadListen l) {
                // The YunTu search settings supply the database name, the field list and the two
                // query field names used below.
                InterSearchOdata search = OrgSearchUtils.get(YunTu.class.getSimpleName());
                OdataBean bean = new OdataBean();
                bean.type = search.getDbname();
                bean.fields = search.getField();
                // Item type 1 filters on query field 0 and any other type on field 1, with '&' in
                // the name turned into '/'; for a level named "A&B" of type 1 the filter reads
                // "<field0> eq 'A/B'".
                bean.query = (type.getItemType() == 1 ? search.getQueryField0() : search.getQueryField1())
                        + " eq '" + type.getLevelName().replace("&", "/") + "'";
                // Six rows, newest first, which is all the row shows.
                bean.length = 6;
                bean.order = "Date desc";
                // Success hands the parsed books straight to the listener; any error only reports
                // failure, without the message.
                Odata.GetList(new Odata.OnOdataBeanListen<YunTu>() {
                    @Override
                    public void onSucced(List<YunTu> list, RspInfo rspInfo) {
                        l.onLoadSuccess(list);
                    }

                    @Override
                    public void onError(String error) {
                        l.onFaild();
                    }
                }, bean, YunTu.class);
            }
        });
    }
}
