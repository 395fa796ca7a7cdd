/*
 * Describes a search source over the "SHOUTU" database using the generic ODataBaseBean. It has no
 * type database, class or field, all returning null, and no toolbar title. Unlike the base
 * default, it asks for the tab layout to be shown.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.odata.ODataBaseBean;

public class ImplSearchAll extends AbsInterSearchOdata<ODataBaseBean, ODataBaseTypeBean> {
    @Override
    public String getDbname() {
        return "SHOUTU";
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
     * This is the only source in the package that overrides isShowTablayout to true.
     */
    @Override
    public boolean isShowTablayout() {
        return true;
    }
}
