/*
 * Configures a search over the "ZHANGYUE_ZWZX" table with ODataBaseBean as the row class and field
 * list. It has no type table: type class, type field, type name and toolbar title are all null,
 * unlike ImplSearchZwzx.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.odata.ODataBaseBean;

public class ImplSearchZwZxZhangyue extends AbsInterSearchOdata<ODataBaseBean, ODataBaseTypeBean> {
    @Override
    public String getField() {
        // Creates a throwaway ODataBaseBean only to read its field string through getFiled.
        return new ODataBaseBean().getFiled();
    }

    @Override
    public Class<ODataBaseBean> getClassT() {
        return ODataBaseBean.class;
    }

    @Override
    public Class<ODataBaseTypeBean> getDbTypeClass() {
        return null;
    }

    @Override
    public String getDbTypeField() {
        return null;
    }

    @Override
    public String getDbname() {
        // A plain literal, while ImplSearchZwzx takes its table names from DbName constants.
        return "ZHANGYUE_ZWZX";
    }

    @Override
    public String getDbTypename() {
        return null;
    }

    @Override
    public String getToorBarTitle() {
        return null;
    }

}
