package com.bratevel.shoutulib.bean;

public class OtherAppBean {
    /**
     * Describes one external app entry.
     */
    public String iconurl;// 应用名称前面的图标
    public String name;// 应用名称
    public String downurl;// 应用的下载地址
    public String introduction;// 应用介绍
}
