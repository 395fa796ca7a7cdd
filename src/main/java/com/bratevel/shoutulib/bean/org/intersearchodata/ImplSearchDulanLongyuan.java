/*
 * Describes a source over the "DULAN_LONGYUAN" database using the generic ODataBaseBean. Its type
 * database, class and field are null, and so is its toolbar title.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.odata.ODataBaseBean;

public class ImplSearchDulanLongyuan extends AbsInterSearchOdata<ODataBaseBean, ODataBaseTypeBean> {
    @Override
    public String getDbname() {
        return "DULAN_LONGYUAN";
    }

    @Override
    public String getField() {
        return new ODataBaseBean().getFiled();
    }

    @Override
    public Class<ODataBaseBean> getClassT() {
        return ODataBaseBean.class;
    }

    @Override
    public String getDbTypename() {
        return null;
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
    public String getToorBarTitle() {
        return null;
    }

    /**
     * This is the only source here with isList false, so the base getAdapter returns the grid
     * adapter for it.
     */
    @Override
    public boolean isList() {
        return false;
    }
}
