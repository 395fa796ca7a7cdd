/*
 * Ties each source to an integer code, a type-name string and two classes: the bean class for its
 * items and, for every source but CNKI, a class for its categories. Each type name comes from the
 * matching DbName _TYPE constant, so it equals that constant's declared name. Values are read
 * through getters. Setters also exist, and since each enum constant is a single shared instance,
 * calling one changes that value for every user of the constant.
 */
package com.bratevel.shoutulib.bean.org;

import com.bratevel.shoutulib.bean.odata.Bjgs;
import com.bratevel.shoutulib.bean.odata.Bjgs_Type;
import com.bratevel.shoutulib.bean.odata.Dulan;
import com.bratevel.shoutulib.bean.odata.Dulan_Type;
import com.bratevel.shoutulib.bean.odata.KuKe_Mp3Book_Type;
import com.bratevel.shoutulib.bean.odata.KuKe_Music_Type;
import com.bratevel.shoutulib.bean.odata.KuKe_Video_Type;
import com.bratevel.shoutulib.bean.odata.Kuke_Mp3Book;
import com.bratevel.shoutulib.bean.odata.Kuke_Music;
import com.bratevel.shoutulib.bean.odata.Kuke_Video;
import com.bratevel.shoutulib.bean.odata.LongYuan_Type;
import com.bratevel.shoutulib.bean.odata.Longyuan;
import com.bratevel.shoutulib.bean.odata.Shoutu_Video_Vr;
import com.bratevel.shoutulib.bean.odata.Shoutu_Video_Vr_Type;
import com.bratevel.shoutulib.bean.odata.YunTu;
import com.bratevel.shoutulib.bean.odata.YunTu_Type;
import com.bratevel.shoutulib.bean.odata.ZhangYue;
import com.bratevel.shoutulib.bean.odata.ZhangYueMp3Book;
import com.bratevel.shoutulib.bean.odata.ZhangYue_MP3_Type;
import com.bratevel.shoutulib.bean.odata.ZhangYue_Type;
import com.bratevel.shoutulib.bean.odata.ZhiShiShijie;
import com.bratevel.shoutulib.bean.odata.Zhishishijie_Type;
import com.bratevel.shoutulib.bean.odata.Zwzx;
import com.bratevel.shoutulib.bean.odata.Zwzx_Type;
import com.bratevel.shoutulib.odata.ODataBaseBean;

public enum EnumDb {
    /**
     * CNKI has an empty type name, the base ODataBaseBean class as its item class and null as its
     * type class, so callers of getaTypeClass must handle null for this constant.
     */
    CNKI(0,"", ODataBaseBean.class,null),//中国知网
    ZHISHISHIJIE(1,DbName.ZHISHISHIJIE_TYPE.toString(), ZhiShiShijie.class, Zhishishijie_Type.class), // 知识世界
    YUNTU(2,DbName.YUNTU_TYPE.toString(), YunTu.class, YunTu_Type.class),//甘肃云途
    LONGYUAN(3,DbName.LONGYUAN_TYPE.toString(), Longyuan.class, LongYuan_Type.class),//龙源
    DULAN(4,DbName.DULAN_TYPE.toString(),Dulan.class,Dulan_Type.class),

    ZWZX(5,DbName.ZWZX_TYPE.toString(), Zwzx.class, Zwzx_Type.class), // 政务咨询
    ZHANGYUE(6,DbName.ZHANGYUE_TYPE.toString(), ZhangYue.class, ZhangYue_Type.class),//掌阅

    KUKE_MUSIC(7, DbName.KUKE_MUSIC_TYPE.toString(), Kuke_Music.class, KuKe_Music_Type.class),//酷课音乐
    KUKE_MP3BOOK(8,DbName.KUKE_MP3BOOK_TYPE.toString(),Kuke_Mp3Book.class,KuKe_Mp3Book_Type.class), // 酷课听书
    BJGS(9, DbName.BJGS_TYPE.toString(), Bjgs.class, Bjgs_Type.class),// 北京国史
    KUKE_VIDEO(10,DbName.KUKE_VIDEO_TYPE.toString(), Kuke_Video.class, KuKe_Video_Type.class),//酷课视频
    SHOUTU_VR(11,DbName.SHOUTU_VR_TYPE.toString(), Shoutu_Video_Vr.class, Shoutu_Video_Vr_Type.class),//全景
    ZHANGYUE_MP3(12,DbName.ZHANGYUE_MP3_TYPE.toString(), ZhangYueMp3Book.class, ZhangYue_MP3_Type.class);//掌阅音频

    /**
     * Codes run from 0 to 12 in declaration order, with no two constants sharing a code.
     */
    private int orgCreator;
    /**
     * Read by getDbTypeName; for example, ZHANGYUE_MP3 holds the text ZHANGYUE_MP3_TYPE.
     */
    private String DbTypeName;
    /**
     * Raw Class types, so callers get no compile-time check of the bean type they receive.
     */
    private Class aClass;
    private Class aTypeClass;

    /**
     * DbTypeName is assigned without this. because the parameter name differs from the field only
     * in case.
     */
    EnumDb(int orgCreator, String dbTypeName, Class aClass, Class aTypeClass) {
        this.orgCreator = orgCreator;
        DbTypeName = dbTypeName;
        this.aClass = aClass;
        this.aTypeClass = aTypeClass;
    }

    public int getOrgCreator() {
        return orgCreator;
    }

    public void setOrgCreator(int orgCreator) {
        this.orgCreator = orgCreator;
    }

    public String getDbTypeName() {
        return DbTypeName;
    }

    public void setDbTypeName(String dbTypeName) {
        DbTypeName = dbTypeName;
    }

    public Class getaClass() {
        return aClass;
    }

    public void setaClass(Class aClass) {
        this.aClass = aClass;
    }

    public Class getaTypeClass() {
        return aTypeClass;
    }

    public void setaTypeClass(Class aTypeClass) {
        this.aTypeClass = aTypeClass;
    }
}
