/*
 * Describes the SHOUTU_VR source, pairing Shoutu_Video_Vr items with Shoutu_Video_Vr_Type types
 * under the title "VR/AR". It uses two columns and the base list layout and empty queries.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.Shoutu_Video_Vr;
import com.bratevel.shoutulib.bean.odata.Shoutu_Video_Vr_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchShoutuVr extends AbsInterSearchOdata<Shoutu_Video_Vr, Shoutu_Video_Vr_Type> {
    @Override
    public String getDbname() {
        return DbName.SHOUTU_VR.name();
    }

    @Override
    public String getField() {
        return new Shoutu_Video_Vr().getFiled();
    }

    @Override
    public Class<Shoutu_Video_Vr> getClassT() {
        return Shoutu_Video_Vr.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.SHOUTU_VR_TYPE.name();
    }

    @Override
    public Class<Shoutu_Video_Vr_Type> getDbTypeClass() {
        return Shoutu_Video_Vr_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new Shoutu_Video_Vr_Type().getFiled();
    }

    /**
     * Overrides the base default of 3, so this source uses two columns.
     */
    @Override
    public int getColumn() {
        return 2;
    }

    /**
     * Returns a capitalised "Level1". This differs in case from the "level1" returned by
     * ImplSearchBjgs and ImplSearchZhangyue, and it is kept as written.
     */
    @Override
    public String getQueryField0() {
        return "Level1";
    }

    @Override
    public String getToorBarTitle() {
        return "VR/AR";
    }

    /**
     * Returns false, matching the base, so ishaveMoreType stays false for this source whatever the
     * base returns.
     */
    @Override
    public boolean ishaveMoreType() {
        return false;
    }
}
