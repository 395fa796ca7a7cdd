/*
 * Describes the YUNTU source with YunTu items and YunTu_Type types, overriding only the required
 * members and the title "云图有声". The list layout, three columns, empty queries, "level0"/"level1"
 * fields and ishaveMoreType false all come from the base.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.YunTu;
import com.bratevel.shoutulib.bean.odata.YunTu_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchYuntu extends AbsInterSearchOdata<YunTu, YunTu_Type> {
    @Override
    public String getDbname() {
        return DbName.YUNTU.name();
    }

    @Override
    public String getField() {
        return new YunTu().getFiled();
    }

    @Override
    public Class<YunTu> getClassT() {
        return YunTu.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.YUNTU_TYPE.name();
    }

    @Override
    public Class<YunTu_Type> getDbTypeClass() {
        return YunTu_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new YunTu_Type().getFiled();
    }

    @Override
    public String getToorBarTitle() {
        return "云图有声";
    }
}
