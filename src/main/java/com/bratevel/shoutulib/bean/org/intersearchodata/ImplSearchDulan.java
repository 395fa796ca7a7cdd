/*
 * Describes the DULAN source with Dulan items and Dulan_Type types under the title "读览天下". It
 * inherits the list layout, three columns, empty queries and the "level0"/"level1" fields from the
 * base.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.Dulan;
import com.bratevel.shoutulib.bean.odata.Dulan_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchDulan extends AbsInterSearchOdata<Dulan, Dulan_Type> {
    @Override
    public String getDbname() {
        return DbName.DULAN.name();
    }

    @Override
    public String getField() {
        return new Dulan().getFiled();
    }

    @Override
    public Class<Dulan> getClassT() {
        return Dulan.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.DULAN_TYPE.name();
    }

    @Override
    public Class<Dulan_Type> getDbTypeClass() {
        return Dulan_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new Dulan_Type().getFiled();
    }

    @Override
    public String getToorBarTitle() {
        return "读览天下";
    }

    /**
     * Returns false, the same as the base default, so ishaveMoreType stays false for this source
     * even if the base default changes.
     */
    @Override
    public boolean ishaveMoreType() {
        return false;
    }
}
