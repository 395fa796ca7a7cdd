/*
 * Row data held in public fields. The constructor sets id, title and type; subject and time stay
 * null until assigned.
 */
package com.bratevel.shoutulib.bean;

/**
 * One news or notice row of the lists and the home ticker; id and type open its detail page.
 */
public class NewsNoticeListBean {
    public String id;
    public String title;
    public String type;
    public String subject;
    public String time;

    public NewsNoticeListBean(String id, String title, String type) {
        this.id = id;
        this.title = title;
        this.type = type;
    }
}
