/*
 * Configures AbsInterSearchOdata for the yuanyuemp3 table and its yuanyuemp3_type type table; the
 * entity field comes from a YuanyueMp3 instance, but the type field is a fixed literal.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.YuanyueMp3_Type;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.odata.YuanyueMp3;

/**
 * 元阅听书
 */
public class ImplSearchYuanyueMp3Book extends AbsInterSearchOdata<YuanyueMp3, YuanyueMp3_Type> {

    @Override
    public String getDbname() {
        return DbName.yuanyuemp3.name();
    }

    @Override
    public String getField() {
        return new YuanyueMp3().getFiled();
    }

    @Override
    public Class<YuanyueMp3> getClassT() {
        return YuanyueMp3.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.yuanyuemp3_type.name();
    }

    @Override
    public Class<YuanyueMp3_Type> getDbTypeClass() {
        return YuanyueMp3_Type.class;
    }

    @Override
    public String getDbTypeField() {
        // Returns Level1 directly rather than reading it from a YuanyueMp3_Type instance as
        // sibling classes do; note the capital L, while getQueryField0 uses lowercase level0.
        return "Level1";
    }

    @Override
    public boolean ishaveMoreType() {
        return true;
    }

    @Override
    public String getMoudleName() {
        return "有声听书";
    }

    @Override
    public String getToorBarTitle() {
        return "元阅听书";
    }

    @Override
    public String getQueryField0() {
        // Only the first query field is overridden here.
        return "level0";
    }

    @Override
    public String getGroup() {
        return "";
    }


}
