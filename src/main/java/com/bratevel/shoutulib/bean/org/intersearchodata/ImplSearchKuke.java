/*
 * Describes a search over the "SHOUTU" database with the generic ODataBaseBean and no type
 * database. It narrows results through its query rather than through a separate database.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.odata.ODataBaseBean;

public class ImplSearchKuke extends AbsInterSearchOdata<ODataBaseBean, ODataBaseTypeBean> {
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

    /**
     * Filters on three orgCreator values joined by "or". ImplSearchMp3Book uses the same database
     * with a different set of values.
     */
    @Override
    public String getQuery() {
        return "orgCreator eq 7 or orgCreator eq 8 or orgCreator eq 10";
    }

    @Override
    public String getToorBarTitle() {
        return null;
    }
}
