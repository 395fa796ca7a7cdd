/*
 * Generic so each reply class only has to fix T, as DulanIssueResponse does with DulanIssue.
 */
package com.bratevel.shoutulib.bean.org.dulan;

import java.util.List;

/**
 * Reply of the Dulan requests: a list of T under "data".
 */
public class DulanResponse<T> {
    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
