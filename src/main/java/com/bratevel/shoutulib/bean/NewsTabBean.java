package com.bratevel.shoutulib.bean;

public class NewsTabBean {
    // 新闻节点id 标识
    public String id;
    // 新闻节点名称 标识
    public String name;
    // 新闻标题
    public String title;
}
