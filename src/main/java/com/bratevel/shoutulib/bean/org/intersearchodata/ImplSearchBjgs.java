/*
 * Describes the BJGS source with Bjgs items and Bjgs_Type types, shown in two columns. The item
 * query and the type query filter on level0 with different values. getQueryField0 is moved to
 * "level1".
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.Bjgs;
import com.bratevel.shoutulib.bean.odata.Bjgs_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchBjgs extends AbsInterSearchOdata<Bjgs, Bjgs_Type> {
    @Override
    public String getDbname() {
        return DbName.BJGS.name();
    }

    @Override
    public String getField() {
        return new Bjgs().getFiled();
    }

    @Override
    public Class<Bjgs> getClassT() {
        return Bjgs.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.BJGS_TYPE.name();
    }

    @Override
    public Class<Bjgs_Type> getDbTypeClass() {
        return Bjgs_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new Bjgs_Type().getFiled();
    }

    @Override
    public int getColumn() {
        return 2;
    }

    @Override
    public String getDbTypeQuery() {
        return "level0 eq 北京共享";
    }

    /**
     * The item filter names a different level0 value than getDbTypeQuery, so items and types are
     * selected by separate conditions.
     */
    @Override
    public String getQuery() {
        return "level0 eq 北京共享工程专题片";
    }

    @Override
    public String getQueryField0() {
        return "level1";
    }

    @Override
    public String getToorBarTitle() {
        return "首图讲坛";
    }

    public boolean isShowTayout() {
        return false;
    }
}
