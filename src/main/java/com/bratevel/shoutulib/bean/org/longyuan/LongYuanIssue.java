/*
 * Serializable so an issue can ride in an Intent extra. year and issue stay strings, which
 * ImplLongyuan puts into its request and into the header row as year年issue期.
 */
package com.bratevel.shoutulib.bean.org.longyuan;

import java.io.Serializable;
import java.util.List;

/**
 * One issue of a Longyuan magazine: its name, year, issue number and cover images.
 */
public class LongYuanIssue implements Serializable {
    private String name;
    private String year;
    private String issue;
    private List<String> covers;

    public String getName() {
        return name;
    }

    public String getYear() {
        return year;
    }

    public String getIssue() {
        return issue;
    }

    public List<String> getCovers() {
        return covers;
    }
}
