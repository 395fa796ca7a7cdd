/*
 * A bare InterChapter: id and name only, exposed solely through the two interface getters.
 */
package com.bratevel.shoutulib.bean.org.qqread;

import com.bratevel.shoutulib.bean.org.InterChapter;

/**
 * One chapter of a QQ-read book.
 */
public class qqreadchapter implements InterChapter {
    private String id;
    private String name;

    @Override
    public String getChapterId() {
        return id;
    }

    @Override
    public String getChapterName() {
        return name;
    }
}
