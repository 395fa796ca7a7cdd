/*
 * Plain data holder for one Yuanyue chapter that exposes its id and name through InterChapter;
 * toString prints every field for logging.
 */
package com.bratevel.shoutulib.activity;

import com.bratevel.shoutulib.bean.org.InterChapter;

public class YuanyueChapter implements InterChapter {
    public String preId;
    public String bookId;
    public String name;
    public String id;
    public String href;
    public String url;
    /**
     * In seconds, since YuanyueAdapter formats it with secToTime.
     */
    public int duration;

    @Override
    public String toString() {
        return "YuanyueChapter{" +
                "preId='" + preId + '\'' +
                ", bookId='" + bookId + '\'' +
                ", name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", href='" + href + '\'' +
                ", url='" + url + '\'' +
                ", duration=" + duration +
                '}';
    }

    @Override
    public String getChapterId() {
        return id;
    }

    @Override
    public String getChapterName() {
        return name;
    }
}
