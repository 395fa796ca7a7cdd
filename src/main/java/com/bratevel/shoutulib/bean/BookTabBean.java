/*
 * Plain data holder for a column's id and title.
 */
package com.bratevel.shoutulib.bean;

public class BookTabBean {
    public String id;// 栏目id
    public String title;// 栏目标题
}
