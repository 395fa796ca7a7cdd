/*
 * Read-only configuration bean. The date range is kept as strings, so the code that reads it must
 * parse and compare them.
 */
package com.bratevel.shoutulib.bean;

/**
 * json/icon.json: the festive icon set, used while enabled and today lies between startime and
 * endtime ("yyyy-MM-dd").
 */
public class NewsIcon {
    private boolean enabled;
    private String startime;
    private String endtime;

    public boolean isEnabled() {
        return enabled;
    }

    public String getStartime() {
        return startime;
    }

    public String getEndtime() {
        return endtime;
    }
}
