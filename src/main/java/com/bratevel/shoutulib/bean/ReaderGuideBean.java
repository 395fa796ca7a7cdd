package com.bratevel.shoutulib.bean;

public class ReaderGuideBean {
    /** "title": "电子书", "id": "MYDZ", "isdir": "0"*/
    public String text;
    public String id;
    public String isdir;
}
