package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

/**
 * A Kuke HIFI album record; its public fields are what getFiled() reports as the requested fields.
 */
public class Kuke_HIFI_MUSIC extends ODataBaseBean {
    public Kuke_HIFI_MUSIC(int itemType) {
        super(itemType);
    }
    /**
     * The no-arg constructor uses item type 0 and exists so the field list can be read without
     * real data.
     */
    public Kuke_HIFI_MUSIC() {
        super(0);
    }
    public String Level1;


    public String AudioType;//MP3, CD, VCD, Mini_CD, 60分磁带 等
    public String Hifi;

    public String Kmlreleasedate;//乐坛发行日期
    public String Catlabelid;//在线乐图库分类   目录专辑简介里面用
    public String Totaltime;//播放时长
    public String Cataoguename;//专辑简介

    public String Worldreleasedate;//全球发行日期
    public String Jazzreleasedate;//爵士专区发行时间
    public String Disctotal;//碟数
    public String Lastupdate;//最后更新时间
    public String Level0;//目录
    public String Createtime;//添加库时间
    public String Categorycname;//目录中文说明
    public String Level2;
}
