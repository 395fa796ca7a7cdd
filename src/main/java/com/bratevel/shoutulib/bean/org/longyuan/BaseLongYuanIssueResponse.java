/*
 * Unlike the generic DulanResponse, its data list is fixed to LongYuanIssue.
 */
package com.bratevel.shoutulib.bean.org.longyuan;

import java.util.List;

/**
 * Reply of /longyuan/issues: the issues of one magazine under "data".
 */
public class BaseLongYuanIssueResponse {
    private List<LongYuanIssue> data;

    public List<LongYuanIssue> getData() {
        return data;
    }
}
