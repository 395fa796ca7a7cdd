/*
 * Plain data holder for a resource's id, type id and title.
 */
package com.bratevel.shoutulib.bean;

public class HangTianBeanTemp {

    public String id;		//资源id
    public String typeId;	//资源类型
    public String title;	//资源标题
}
