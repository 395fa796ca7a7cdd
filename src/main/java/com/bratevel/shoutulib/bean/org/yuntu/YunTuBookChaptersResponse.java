/*
 * Mirrors the two-level reply: data, then its list. Neither field is initialised, so readers must
 * check data for null before calling getList.
 */
package com.bratevel.shoutulib.bean.org.yuntu;

import java.util.List;

/**
 * Reply of /yuntu/getchapters: the chapters under data.list.
 */
public class YunTuBookChaptersResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private List<YunTuBookChaptersList> list;

        public List<YunTuBookChaptersList> getList() {
            return list;
        }
    }
}
