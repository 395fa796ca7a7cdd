/*
 * Describes the LONGYUAN source, pairing Longyuan items with LongYuan_Type types under the title
 * "电子期刊". It keeps the base list layout, three columns, empty queries and the "level0"/"level1"
 * fields.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.LongYuan_Type;
import com.bratevel.shoutulib.bean.odata.Longyuan;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchLongyuan extends AbsInterSearchOdata<Longyuan, LongYuan_Type> {
    @Override
    public String getDbname() {
        return DbName.LONGYUAN.name();
    }

    @Override
    public String getField() {
        return new Longyuan().getFiled();
    }

    @Override
    public Class<Longyuan> getClassT() {
        return Longyuan.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.LONGYUAN_TYPE.name();
    }

    @Override
    public Class<LongYuan_Type> getDbTypeClass() {
        return LongYuan_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new LongYuan_Type().getFiled();
    }

    @Override
    public String getToorBarTitle() {
        return "电子期刊";
    }

    /**
     * Returns false, the same as the base default, so this source keeps ishaveMoreType false even
     * if the base value changes.
     */
    @Override
    public boolean ishaveMoreType() {
        return false;
    }
}
