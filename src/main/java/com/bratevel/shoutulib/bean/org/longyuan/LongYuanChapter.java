/*
 * Adapts an article to InterChapter: id is the chapter id, and title answers both getTitle and
 * getChapterName.
 */
package com.bratevel.shoutulib.bean.org.longyuan;

import com.bratevel.shoutulib.bean.org.InterChapter;

/**
 * One article of a Longyuan magazine issue.
 */
public class LongYuanChapter implements InterChapter {
    private String id;
    private String title;

    public String getTitle() {
        return title;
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
