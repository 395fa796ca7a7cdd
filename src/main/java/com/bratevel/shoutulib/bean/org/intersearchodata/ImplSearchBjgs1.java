/*
 * Describes a second view of the BJGS source. It has the same databases, bean classes, two
 * columns, "level1" field and title as ImplSearchBjgs. It differs in that the item and type
 * queries filter on the same level0 value and isShowTayout stays true.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.Bjgs;
import com.bratevel.shoutulib.bean.odata.Bjgs_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchBjgs1 extends AbsInterSearchOdata<Bjgs, Bjgs_Type> {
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
        return "level0 eq 首图讲坛";
    }

    @Override
    public String getQuery() {
        return "level0 eq 首图讲坛";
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
        return true;
    }
}
