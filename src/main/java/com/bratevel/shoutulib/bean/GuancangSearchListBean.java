/*
 * Holds one page of search results: the total count and the rows of GuancangSearchBean records.
 * Both classes are Serializable, so the whole result can be serialized at once.
 */
package com.bratevel.shoutulib.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GuancangSearchListBean implements Serializable {

    public int total;
    public ArrayList<GuancangSearchBean> rows;

    /**
     * This is a non-static inner class, so each instance keeps a reference to its enclosing list
     * object.
     */
    public class GuancangSearchBean implements Serializable {
        public String identifier;
        public String title;
        public String creator;
        public String subject;
        public String description;
        public String publisher;
        public String creationdate;
        public String language;
        public String format;
        public String coverage;
        public String type;
        public String lds01;
        public String lds02;
        public String lds03;
        public String lds04;
        public String lds05;
        public String ilsapiid;
    }
}
