/*
 * Describes the ZHANGYUE source, pairing ZhangYue items with ZhangYue_Type types under the title
 * "图书博览". It keeps the base list layout, three columns and empty queries.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.ZhangYue;
import com.bratevel.shoutulib.bean.odata.ZhangYue_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchZhangyue extends AbsInterSearchOdata<ZhangYue, ZhangYue_Type> {
    @Override
    public String getDbname() {
        return DbName.ZHANGYUE.name();
    }

    @Override
    public String getField() {
        return new ZhangYue().getFiled();
    }

    @Override
    public Class<ZhangYue> getClassT() {
        return ZhangYue.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.ZHANGYUE_TYPE.name();
    }

    @Override
    public Class<ZhangYue_Type> getDbTypeClass() {
        return ZhangYue_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new ZhangYue_Type().getFiled();
    }

    /**
     * Moves the first query field from the base's "level0" to "level1", as
     * ImplSearchZhangyueMp3Book also does.
     */
    @Override
    public String getQueryField0() {
        return "level1";
    }

    @Override
    public String getToorBarTitle() {
        return "图书博览";
    }
    /**
     * Returns true in place of the base's false, as do ImplSearchKukeMp3 and
     * ImplSearchZhangyueMp3Book.
     */
    @Override
    public boolean ishaveMoreType() {
        return true;
    }
}
