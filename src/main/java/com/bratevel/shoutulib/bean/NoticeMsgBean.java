/*
 * Plain data holder for one notification: ids, types, creation time, title and message.
 */
package com.bratevel.shoutulib.bean;

/**
 * 消息通知实体
 */
public class NoticeMsgBean  {

    public String fid;
    public String ftype;
    public String createtime;
    public String type;
    public String title;
    public String message;
}
