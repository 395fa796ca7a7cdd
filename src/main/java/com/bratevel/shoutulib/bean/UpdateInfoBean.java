/*
 * Plain data holder for an update notice: version name, numeric version code, force flag, info
 * text and url.
 */
package com.bratevel.shoutulib.bean;

/**
 * desc   : 关于我们-> 升级提示信息
 */
public class UpdateInfoBean {

    public String version_name;
    public int version_code;
    public String version_force;
    public String info;
    public String url;

    /**
     * version_code is printed unquoted as a number, while the string fields are quoted and show
     * null when unset.
     */
    @Override
    public String toString() {
        return "UpdateInfoBean{" +
                "version_name='" + version_name + '\'' +
                ", version_code=" + version_code +
                ", version_force='" + version_force + '\'' +
                ", info='" + info + '\'' +
                ", url='" + url + '\'' +
                '}';
    }
}
