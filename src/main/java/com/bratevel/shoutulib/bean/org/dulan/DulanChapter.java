/*
 * Maps an article onto InterChapter. articleId serves as the chapter id, and title answers both
 * getTitle and getChapterName, so those two getters always agree.
 */
package com.bratevel.shoutulib.bean.org.dulan;

import com.bratevel.shoutulib.bean.org.InterChapter;

/**
 * One article of a Dulan magazine issue.
 */
public class DulanChapter implements InterChapter {
    private String articleId;
    private String title;

    public String getTitle() {
        return title;
    }

    @Override
    public String getChapterId() {
        return articleId;
    }

    @Override
    public String getChapterName() {
        return title;
    }
}
