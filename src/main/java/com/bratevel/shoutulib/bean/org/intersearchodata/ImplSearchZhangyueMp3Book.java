/*
 * Describes the ZHANGYUE_MP3 source, pairing ZhangYueMp3Book items with ZhangYue_MP3_Type types
 * under the title "掌阅听书". It keeps the base list layout, three columns and empty queries.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.ZhangYueMp3Book;
import com.bratevel.shoutulib.bean.odata.ZhangYue_MP3_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchZhangyueMp3Book extends AbsInterSearchOdata<ZhangYueMp3Book, ZhangYue_MP3_Type> {
    @Override
    public String getDbname() {
        return DbName.ZHANGYUE_MP3.name();
    }

    @Override
    public String getField() {
        return new ZhangYueMp3Book().getFiled();
    }

    @Override
    public Class<ZhangYueMp3Book> getClassT() {
        return ZhangYueMp3Book.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.ZHANGYUE_MP3_TYPE.name();
    }

    @Override
    public Class<ZhangYue_MP3_Type> getDbTypeClass() {
        return ZhangYue_MP3_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new ZhangYue_MP3_Type().getFiled();
    }

    /**
     * Returns "level1" in place of the base's "level0", the same lowercase spelling that
     * ImplSearchZhangyue uses.
     */
    @Override
    public String getQueryField0() {
        return "level1";
    }

    @Override
    public String getToorBarTitle() {
        return "掌阅听书";
    }
    /**
     * Returns true in place of the base's false, as do ImplSearchZhangyue and ImplSearchKukeMp3.
     */
    @Override
    public boolean ishaveMoreType() {
        return true;
    }
}
