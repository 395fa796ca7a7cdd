/*
 * Maps a publication list response whose shape the comment above Start shows: paging counts, an
 * error code and message, timing, and Rows of JournalBean. Each row holds its Id, its Type and
 * name/value Cells. Info is a raw ArrayList with no element type.
 */
package com.bratevel.shoutulib.bean;

import java.util.ArrayList;

public class JournalListBean {
    /**
     * {"Start":0,"Count":552,"ErrorCode":0,"ErrorMessage":"操作成功","ProcessingTime":15.6181,"Description":"返回出版物信息。","Info":[],
     * "Rows":[{"Cells":[{"Name":"Type","Value":"y"},{"Name":"Id","Value":"90"}],"Id":"90","Type":"y"},
     */
    public int Start;
    public int Count;
    public int ErrorCode;
    public String ErrorMessage;
    public double ProcessingTime;
    public String Description;
    public ArrayList Info;

    public ArrayList<JournalBean> Rows;

    public class JournalBean {
        // [{"Name":"Type","Value":"y"},{"Name":"Id","Value":"90"}]
        public String Id;
        public String Type;
        public ArrayList<JournalInfo> Cells;
    }

    /**
     * Each cell is a name/value pair; in the example, Name "Id" carries the same value, 90, as the
     * row's Id.
     */
    public class JournalInfo {
        public String Name;
        public String Value;
    }
}
