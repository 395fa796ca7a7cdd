/*
 * Serializable so an issue can travel as an Intent extra and be read back with
 * getSerializableExtra. It holds only server fields, exposed through getters with no setters.
 */
package com.bratevel.shoutulib.bean.org.dulan;

import java.io.Serializable;

/**
 * One issue of a Dulan magazine; pubDate ("yyyy-MM-dd") groups the issues by year.
 */
public class DulanIssue implements Serializable {
    /**
     * The one value ImplDulan sends to request this issue's article list.
     */
    private String magazineId;
    private String title;
    /**
     * The text ImplDulan shows as the header's title row.
     */
    private String issue;
    private String pubDate;
    private String thumbnail;
    private String thumbnail_small;

    public String getMagazineId() {
        return magazineId;
    }

    public String getTitle() {
        return title;
    }

    public String getIssue() {
        return issue;
    }

    public String getPubDate() {
        return pubDate;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getThumbnail_small() {
        return thumbnail_small;
    }
}
