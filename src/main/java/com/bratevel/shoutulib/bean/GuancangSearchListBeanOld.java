/*
 * Holds one holdings search result: a total count, per-library facet summaries and result rows,
 * each row carrying its own collection details. Every class is Serializable and exposes public
 * fields, so instances can be passed as Serializable values and read directly. The toString
 * methods check lists for null and print field values for logging.
 */
package com.bratevel.shoutulib.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class GuancangSearchListBeanOld implements Serializable {
    public int total;//查询总书籍数
    /**
     * Same element type as CustomLocListAdapter's data list; each entry pairs a library string
     * with a count.
     */
    public ArrayList<LibrarySummary> facet;
    // libraries：相当于menu显示的选择，如朝阳，顺义，新生代等
    // library_detail：新生代等里面具体分区，如“租借藏书” “多媒体坊”等等

    public ArrayList<GuancangSearchBean> rows;

    public static class LibrarySummary implements Serializable {

        /**
         * Kept as a string, so any numeric use needs parsing by the reader.
         */
        public String count;
        public String library;//某一分馆，如朝阳等

        @Override
        public String toString() {
            return "LibrarySummary{" +
                    "library='" + library + '\'' +
                    ", count='" + count + '\'' +
                    '}';
        }
    }

    public static class GuancangSearchBean implements Serializable {

        public String subject;//"描述和主题",
        public String format;//"材质:文字",
        public String type;//"图书，单行本",
        public String creationdate;//"1988",
        public String creator;//"作者and编者\"",
        public String publisher;//"",
        public String title;//"书名",
        public String ilsapiid;//"图书进馆顺序id",
        public String lds01;//"3",
        public String coverage;//"年代",
        public String description;//"描述",
        public String lds03;//""
        public String lds05;//"",
        public String language;//"图书语言",
        public String lds04;//"88",
        public String lds02;//"",
        public String identifier;//"isbn",

        /**
         * GuancangListAdapterOld reads collection from each entry here to build the location line.
         */
        public ArrayList<LibraryDetail> libraries;

        @Override
        public String toString() {
            // The libraries list is printed under the key facet.
            return "GuancangSearchBean{" +
                    "subject='" + subject + '\'' +
                    ", format='" + format + '\'' +
                    ", type='" + type + '\'' +
                    ", creationdate='" + creationdate + '\'' +
                    ", creator='" + creator + '\'' +
                    ", publisher='" + publisher + '\'' +
                    ", title='" + title + '\'' +
                    ", ilsapiid='" + ilsapiid + '\'' +
                    ", lds01='" + lds01 + '\'' +
                    ", coverage='" + coverage + '\'' +
                    ", description='" + description + '\'' +
                    ", lds03='" + lds03 + '\'' +
                    ", lds05='" + lds05 + '\'' +
                    ", language='" + language + '\'' +
                    ", lds04='" + lds04 + '\'' +
                    ", lds02='" + lds02 + '\'' +
                    ", identifier='" + identifier + '\'' +
                    ", facet=" + (libraries == null ? "null" : libraries.toString()) +
                    '}';
        }

    }

    @Override
    public String toString() {
        // Null lists print as the text null instead of throwing.
        return "GuancangSearchListBeanOld{" +
                "total=" + total +
                ", facet=" + (facet == null ? "null" : facet.toString()) +
                ", rows=" + (rows == null ? "null" : rows.toString()) +
                '}';
    }


    public static class LibraryDetail implements Serializable {

        /**
         * The text GuancangListAdapterOld joins into a result's location line.
         */
        public String collection;
        public String library;

        @Override
        public String toString() {
            return "LibraryDetail{" +
                    ", library='" + library + '\'' +
                    ", collection='" + collection + '\'' +
                    '}';
        }
    }
}
