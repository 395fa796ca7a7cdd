package com.bratevel.shoutulib.bean;

import java.io.Serializable;

//特色活动详情

public class TeSeActiveDetailBean implements Serializable {

    public String datetime;// 时间
    public String poster;// 海报
    public String id;// 活动id 标识
    public String name;// 活动名称
    public String activity;// 活动描述
    /**
     * Field names here are camelCase. The list bean uses snake_case for the same data.
     */
    public String channelChild;// 二三级栏目

    public String address;// 活动地址
    public String startTime;// 活动时间
    public String channel;// 一级栏目
    public String type;// 活动形式标签
}
