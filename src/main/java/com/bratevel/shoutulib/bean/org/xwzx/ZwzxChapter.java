/*
 * Adapts a chapter to InterChapter, with id as the chapter id and name answering both getName and
 * getChapterName.
 */
package com.bratevel.shoutulib.bean.org.xwzx;

import com.bratevel.shoutulib.bean.org.InterChapter;

/**
 * One chapter of a Zwzx book.
 */
public class ZwzxChapter implements InterChapter {
    private String id;
    private String name;

    public String getName() {
        return name;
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
