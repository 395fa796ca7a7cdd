/*
 * Plain data holder for a directory entry's id, name, title and kind.
 */
package com.bratevel.shoutulib.bean;

public class GuanQingTabBean {
    public String id;// 目录id
    public String name;// 目录名称
    public String title;// 目录描述
    public String kind; // 目录类型（vip、dir、journal、ilsapi、map、url)
}
