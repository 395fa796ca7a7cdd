/*
 * Serializable data holder for one home-page carousel entry: name, id, source, description, type
 * code, link URL and image. toString prints every field.
 */
package com.bratevel.shoutulib.bean;

import java.io.Serializable;

/**
 * 首页轮播图实体类
 */
public class HomeAdvBean implements Serializable {

    public String name;
    public String id;
    public String src;

    public String description;
    public String type;		//1：书目列表，2：期刊封面，3：图片链接，4：动态网页，5：视频等多媒体播放，6：书籍资源
    public String url;
    public String image;


    /**
     * Strings are quoted and print as null when unset, so an empty entry shows type='null'.
     */
    @Override
    public String toString() {
        return "HomeAdvBean{" +
                "name='" + name + '\'' +
                ", id='" + id + '\'' +
                ", src='" + src + '\'' +
                ", description='" + description + '\'' +
                ", type='" + type + '\'' +
                ", url='" + url + '\'' +
                ", image='" + image + '\'' +
                '}';
    }
}
