/*
 * Pairs a type string with a bookmark bean that starts non-null.
 */
package com.bratevel.shoutulib.event;

import com.bratevel.shoutulib.bean.BookMarkBean;

public class DownloadMessageEvent {
    public String type;
    public BookMarkBean bookMarkBean = new BookMarkBean();

}
