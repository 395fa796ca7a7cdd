package com.bratevel.shoutulib.bean;

public class TrackBean {

    /**
     * A visited resource with its creation time.
     */
    public String resId;//资源ID
    public String type;//资源类型
    public String title;//资源名称
    public String createTime;//创建时间
}
