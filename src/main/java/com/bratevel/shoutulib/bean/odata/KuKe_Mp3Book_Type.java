/*
 * Category entry labelled by Categorycname; getItemType returns the public itemType field, which
 * is 0 unless a caller reassigns it.
 */
package com.bratevel.shoutulib.bean.odata;

public class KuKe_Mp3Book_Type extends ODataBaseTypeBean {
    public String Lastupdate;
    public String Createtime;
    public String Categoryname;
    public String Categorycname;
    public String Workcatid;

    @Override
    public String getLevelName() {
        return Categorycname;
    }

    public int itemType = 0;

    @Override
    public int getItemType() {
        return itemType;
    }
}
