/*
 * Plain data holder for one news item's content, publish time, subject and title.
 */
package com.bratevel.shoutulib.bean;

//新闻详情
public class NewsNoticeDetailBean {
    // 新闻内容
    public String content;
    // 发布时间
    public String pubtime;
    // 新闻节点标识
    public String subject;
    // 新闻标题
    public String title;

    /**
     * Each field is printed quoted, including the full content text.
     */
    @Override
    public String toString() {
        return "NewsNoticeDetailBean{" +
                "content='" + content + '\'' +
                ", pubtime='" + pubtime + '\'' +
                ", subject='" + subject + '\'' +
                ", title='" + title + '\'' +
                '}';
    }
}
