/*
 * Describes the KUKE_MUSIC source, pairing Kuke_Music items with KuKe_Music_Type types under the
 * title "库客音乐". It keeps the base list layout, three columns and empty queries.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.KuKe_Music_Type;
import com.bratevel.shoutulib.bean.odata.Kuke_Music;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchKukeMusic extends AbsInterSearchOdata<Kuke_Music, KuKe_Music_Type> {
    @Override
    public String getDbname() {
        return DbName.KUKE_MUSIC.name();
    }

    @Override
    public String getField() {
        return new Kuke_Music().getFiled();
    }

    @Override
    public Class<Kuke_Music> getClassT() {
        return Kuke_Music.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.KUKE_MUSIC_TYPE.name();
    }

    @Override
    public Class<KuKe_Music_Type> getDbTypeClass() {
        return KuKe_Music_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new KuKe_Music_Type().getFiled();
    }

    /**
     * Returns a capitalised "Level0" in place of the base's "level0", the same spelling as the
     * other two Kuke type-backed sources.
     */
    @Override
    public String getQueryField0() {
        return "Level0";
    }

    @Override
    public String getToorBarTitle() {
        return "库客音乐";
    }

    /**
     * Returns false, matching the base default, so this source keeps ishaveMoreType false even if
     * the base changes.
     */
    @Override
    public boolean ishaveMoreType() {
        return false;
    }
}
