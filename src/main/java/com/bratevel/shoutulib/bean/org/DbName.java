/*
 * Constant names, mostly paired as a base name and a matching _TYPE name; EnumDb reads several
 * _TYPE constants through toString(), which yields the declared name exactly.
 */
package com.bratevel.shoutulib.bean.org;

public enum DbName {
    ZHISHISHIJIE,
    ZHISHISHIJIE_TYPE,
    YUNTU,
    YUNTU_TYPE,
    LONGYUAN,
    LONGYUAN_TYPE,

    DULAN,DULAN_TYPE,
    ZWZX, ZWZX_TYPE,
    ZHANGYUE,ZHANGYUE_TYPE,
    ZHANGYUE_MP3,ZHANGYUE_MP3_TYPE,
    BJGS,BJGS_TYPE,
    KUKE_MP3BOOK,KUKE_MP3BOOK_TYPE,
    KUKE_MUSIC,KUKE_MUSIC_TYPE,
    KUKE_VIDEO,KUKE_VIDEO_TYPE,
    SHOUTU_VR,SHOUTU_VR_TYPE,

    FLYBOOK,CNKI,
    ZHANGYUE_21,ZHANGYUE_21_TYPE,
    KUKE_HIFI_MUSIC,KUKE_HIFI_MUSIC_TYPE,
    XINDONGFANG,XINDONGFANG_TYPE,
    CXZX,CXZXTYPE,
    QQREAD,QQREADTYPE,
    /**
     * These names keep their lowercase letters, so any string made from them keeps that case.
     */
    yuanyuebook,YUANYUEBOOK_TYPE,
    yuanyuemp3,yuanyuemp3_type,
    SHOUALL_V3;

}
