/*
 * Binds the generic OData search to the ZWZX data table and its ZWZX_TYPE companion table. Table
 * names come from DbName enum names, and field lists come from fresh Zwzx and Zwzx_Type instances.
 * Queries use "level0" as their first field, and the toolbar shows a fixed title.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.Zwzx;
import com.bratevel.shoutulib.bean.odata.Zwzx_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchZwzx extends AbsInterSearchOdata<Zwzx, Zwzx_Type> {

    @Override
    public String getDbname() {
        return DbName.ZWZX.name();
    }

    @Override
    public String getField() {
        // A new empty instance is built on each call just to read its field string, so no state
        // carries over between calls.
        return new Zwzx().getFiled();
    }

    @Override
    public Class<Zwzx> getClassT() {
        return Zwzx.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.ZWZX_TYPE.name();
    }

    @Override
    public Class<Zwzx_Type> getDbTypeClass() {
        return Zwzx_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new Zwzx_Type().getFiled();
    }

    @Override
    public String getQueryField1() {
        // Overrides the base query field with the literal column name "level0", the same name the
        // Kuke beans give their local helper field.
        return "level0";
    }

    @Override
    public String getToorBarTitle() {
        return "精品在线";
    }

}
