/*
 * Unlike the data-wrapped replies, the chapters sit in list beside a success flag. That flag is a
 * primitive, so it reads false when nothing sets it.
 */
package com.bratevel.shoutulib.bean.org.xwzx;

import java.util.List;

/**
 * Reply of /zwzx/getchapters: the success flag and the book's chapters.
 */
public class ZwzxChapterResponse {
    private boolean success;
    private List<ZwzxChapter> list;

    public boolean getSuccess() {
        return success;
    }

    public List<ZwzxChapter> getList() {
        return list;
    }
}
