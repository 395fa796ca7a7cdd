package com.bratevel.shoutulib.bean.org.dulan;

/**
 * The issues of one magazine (/dulan/magazinelist).
 */
public class DulanIssueResponse extends DulanResponse<DulanIssue> {
}
