/*
 * Plain data holder for one resource's id, type, names and book number.
 */
package com.bratevel.shoutulib.bean;

public class BookEachBean {
    public String Id; // 资源id
    public String Type;// 资源所属类型
    public String C_NAME; // 中文名称
    public String KINDNAME;
    public String BookId;// 电子书编号
}
