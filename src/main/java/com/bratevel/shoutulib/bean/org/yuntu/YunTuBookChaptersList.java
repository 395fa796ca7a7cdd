/*
 * Adapts an audio chapter to InterChapter, with name answering both name getters. audioDuration
 * stays the string as received, so it must be parsed before any arithmetic on the seconds.
 */
package com.bratevel.shoutulib.bean.org.yuntu;

import com.bratevel.shoutulib.bean.org.InterChapter;

/**
 * One chapter of a YunTu audio book; audioDuration is its length in whole seconds.
 */
public class YunTuBookChaptersList implements InterChapter {
    private String id;
    private String name;
    private String audioDuration;

    public String getName() {
        return name;
    }

    public String getAudioDuration() {
        return audioDuration;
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
