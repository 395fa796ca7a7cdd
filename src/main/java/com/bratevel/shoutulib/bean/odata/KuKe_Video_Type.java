/*
 * Video category entry named by Stylecname; getItemType reports the public itemType field, which
 * stays 0 until set.
 */
package com.bratevel.shoutulib.bean.odata;

public class KuKe_Video_Type extends ODataBaseTypeBean {
    public String Stylecname;
    public String Styleid;
    public String Stylename;
    public String Sort;

    @Override
    public String getLevelName() {
        return Stylecname;
    }

    public int itemType = 0;
    @Override
    public int getItemType() {
        return itemType;
    }
}
