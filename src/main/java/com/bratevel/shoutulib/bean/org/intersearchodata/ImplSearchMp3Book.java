/*
 * Describes a search over the "SHOUTU" database with the generic ODataBaseBean and no type
 * database, class, field or title. Results are narrowed by the query alone.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.odata.ODataBaseBean;

public class ImplSearchMp3Book extends AbsInterSearchOdata<ODataBaseBean, ODataBaseTypeBean> {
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
     * Filters on two orgCreator values joined by "or". ImplSearchKuke queries the same database
     * with three other values.
     */
    @Override
    public String getQuery() {
        return "orgCreator eq 12 or orgCreator eq 2";
    }

    @Override
    public String getToorBarTitle() {
        return null;
    }

}
