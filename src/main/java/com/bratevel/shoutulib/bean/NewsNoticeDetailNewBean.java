/*
 * Plain holder for one news or notice detail entry, with public fields and no logic.
 */
package com.bratevel.shoutulib.bean;

public class NewsNoticeDetailNewBean {

    public int id;
    public String cat_name;
    public String publish_at;//发布日期
    public String content;//具体内容
    public int is_top;
    public String subject;
    public String title;//通知公告的标题
    public String time;//新闻的截止日期

}
