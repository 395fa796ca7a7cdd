package com.bratevel.shoutulib.bean;

public class ZixunSearchBean {

    /*{
        "type": "news",     资讯类型     news无标题通知    article新闻通知   notice 全部通知
            "id": "489648",
            "title": "再见西五店之安徽阜阳市清河书店",
            "time": "2015-02-26"
    }*/
    public String id;
    public String title;
    public String time;
    public String type;
}
