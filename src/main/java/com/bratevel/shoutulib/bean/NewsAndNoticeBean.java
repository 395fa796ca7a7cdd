package com.bratevel.shoutulib.bean;

public class NewsAndNoticeBean {

    public int id;
    public int is_top;
    //四个type，不同type类型的内容不同，目前分为content和subject，title和time
    //带content的是通知公告，有详情的
    //带subject是新书推荐 & 讲座预告，没有详情的
    public String kind;//通知公告，新书推荐，讲座预告之一
    public String cat_name;
    public String publish_at;//新闻的发布时间
    public String subject;//讲座 & 新书的内容
    public String title;//新闻的标题
    public String time;//通知公告的截止时间

}
