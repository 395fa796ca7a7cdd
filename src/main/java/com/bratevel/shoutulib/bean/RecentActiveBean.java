package com.bratevel.shoutulib.bean;

//推荐模块显示的最近活动
public class RecentActiveBean {

    public String Id; //	活动id
    /**
     * Type 999 stands for any other kind of activity.
     */
    public String Type;//	活动类型  1/视频 2/动态 3/文件 4/超星名家 999其他
    public String THNAME;//		活动名称
    public String Year; //2013 年份
    public String Issue; //总第6 期号
}
