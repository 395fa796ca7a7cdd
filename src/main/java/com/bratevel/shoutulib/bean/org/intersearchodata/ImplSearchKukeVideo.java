/*
 * Describes the KUKE_VIDEO source, pairing Kuke_Video items with KuKe_Video_Type types under the
 * title "库客视频". It keeps the base list layout and empty queries.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.KuKe_Video_Type;
import com.bratevel.shoutulib.bean.odata.Kuke_Video;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchKukeVideo extends AbsInterSearchOdata<Kuke_Video, KuKe_Video_Type> {
    @Override
    public String getDbname() {
        return DbName.KUKE_VIDEO.name();
    }

    @Override
    public String getField() {
        return new Kuke_Video().getFiled();
    }

    @Override
    public Class<Kuke_Video> getClassT() {
        return Kuke_Video.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.KUKE_VIDEO_TYPE.name();
    }

    @Override
    public Class<KuKe_Video_Type> getDbTypeClass() {
        return KuKe_Video_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new KuKe_Video_Type().getFiled();
    }

    /**
     * Returns 3, the base default, so this source keeps three columns even if the base value
     * changes.
     */
    @Override
    public int getColumn() {
        return 3;
    }

    /**
     * Returns a capitalised "Level0", as the other Kuke type-backed sources do, in place of the
     * base's "level0".
     */
    @Override
    public String getQueryField0() {
        return "Level0";
    }

    @Override
    public String getToorBarTitle() {
        return "库客视频";
    }

    /**
     * Returns false, matching the base, so ishaveMoreType stays fixed here whatever the base
     * returns.
     */
    @Override
    public boolean ishaveMoreType() {
        return false;
    }
}
