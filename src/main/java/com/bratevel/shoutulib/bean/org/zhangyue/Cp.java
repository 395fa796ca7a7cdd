/*
 * A plain InterChapter for text chapters: id is the chapter id and title the chapter name, with no
 * other fields.
 */
package com.bratevel.shoutulib.bean.org.zhangyue;

import com.bratevel.shoutulib.bean.org.InterChapter;

/**
 * One chapter (cp) of a ZhangYue book.
 */
public class Cp implements InterChapter {
    private String id;
    private String title;

    @Override
    public String getChapterId() {
        return id;
    }

    @Override
    public String getChapterName() {
        return title;
    }
}
