/*
 * Audio counterpart of Cp, with the same id and title mapping. It adds duration, kept as the raw
 * string, which must be parsed before any time arithmetic.
 */
package com.bratevel.shoutulib.bean.org.zhangyue;

import com.bratevel.shoutulib.bean.org.InterChapter;

/**
 * One chapter (cp) of a ZhangYue audio book; duration is its length in whole seconds.
 */
public class CpMp3 implements InterChapter {
    private String id;
    private String title;
    private String duration;

    public String getTitle() {
        return title;
    }

    public String getDuration() {
        return duration;
    }

    @Override
    public String getChapterId() {
        return id;
    }

    @Override
    public String getChapterName() {
        return title;
    }
}
