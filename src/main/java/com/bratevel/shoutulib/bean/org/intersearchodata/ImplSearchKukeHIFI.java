/*
 * Configures AbsInterSearchOdata for the KUKE_HIFI_MUSIC table and its type table, pairing each
 * DbName constant with its bean class and the field string that bean reports. Unlike the sibling
 * configurations, the first-level query field is spelled with a capital L.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.KuKe_HIFI_Music_Type;
import com.bratevel.shoutulib.bean.odata.Kuke_HIFI_MUSIC;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchKukeHIFI extends AbsInterSearchOdata<Kuke_HIFI_MUSIC, KuKe_HIFI_Music_Type> {



    @Override
    public String getDbname() {
        return DbName.KUKE_HIFI_MUSIC.name();
    }

    @Override
    public String getField() {
        return new Kuke_HIFI_MUSIC().getFiled();
    }

    @Override
    public Class<Kuke_HIFI_MUSIC> getClassT() {
        return Kuke_HIFI_MUSIC.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.KUKE_HIFI_MUSIC_TYPE.name();
    }

    @Override
    public Class<KuKe_HIFI_Music_Type> getDbTypeClass() {
        return KuKe_HIFI_Music_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new KuKe_HIFI_Music_Type().getFiled();
    }

    @Override
    public boolean ishaveMoreType() {
        // Returns false, the same as CXZX and XinDongFang; QQRead, Yuanyue, YuanyueMp3Book and
        // Zhangyue2 return true.
        return false;
    }

    @Override
    public String getMoudleName() {
        // Same text as getToorBarTitle below, so the module label and the toolbar title match.
        return "库客Hi-Res高品质音乐";
    }


    /**
     * 第一个Level是用来搜索一级类型的字段名
     */
    @Override
    public String getQueryField0() {
        return "Level0";
    }

    @Override
    public String getToorBarTitle() {
        return "库客Hi-Res高品质音乐";
    }

    @Override
    public String getGroup() {
        return "";
    }

}
