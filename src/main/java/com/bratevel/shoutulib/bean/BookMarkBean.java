/*
 * Plain data holder for one bookmarked book: identifiers, title, cover image, file names and
 * download URLs for two formats, download state, reading progress, and the integer sync, cloud and
 * deletelocal values. It has no behavior beyond a toString that lists every field, password
 * included.
 */
package com.bratevel.shoutulib.bean;

public class BookMarkBean {

    public String id;
    public String bookmarkId;
    public String bookmarkTitle;
    public String bookmarkImageResource;

    public String publishyear;
    public String type;

    public int cam;
    public int block;

    public String password;
    public String filename;
    public String filename_epub;
    public String file;
    public int downloadState;
    public String downloadurl;
    public String downloadurl_epub;
    public String thname;
    public int lastReadPages;
    public String author;
    public long pageCount;
    public String resource;
    public String kindName;
    public int sync;
    public int cloud;
    public int deletelocal;


    /**
     * The text is built by concatenation. String fields are wrapped in single quotes and print as
     * null when unset, while the int and long fields always appear as numbers, so a fresh instance
     * shows cam=0 and pageCount=0.
     */
    @Override
    public String toString() {
        return "BookMarkBean{" +
                "id='" + id + '\'' +
                ", bookmarkId='" + bookmarkId + '\'' +
                ", bookmarkTitle='" + bookmarkTitle + '\'' +
                ", bookmarkImageResource='" + bookmarkImageResource + '\'' +
                ", publishyear='" + publishyear + '\'' +
                ", type='" + type + '\'' +
                ", cam=" + cam +
                ", block=" + block +
                ", password='" + password + '\'' +
                ", filename='" + filename + '\'' +
                ", filename_epub='" + filename_epub + '\'' +
                ", file='" + file + '\'' +
                ", downloadState=" + downloadState +
                ", downloadurl='" + downloadurl + '\'' +
                ", downloadurl_epub='" + downloadurl_epub + '\'' +
                ", thname='" + thname + '\'' +
                ", lastReadPages=" + lastReadPages +
                ", author='" + author + '\'' +
                ", pageCount=" + pageCount +
                ", resource='" + resource + '\'' +
                ", kindName='" + kindName + '\'' +
                ", sync=" + sync +
                ", cloud=" + cloud +
                ", deletelocal=" + deletelocal +
                '}';
    }
}
