/*
 * Category entry named by Level1; its view type is the public itemType field, which is 0 unless
 * reassigned.
 */
package com.bratevel.shoutulib.bean.odata;

public class Shoutu_Video_Vr_Type extends ODataBaseTypeBean {
    public String Level0;
    public String Level1;

    @Override
    public String getLevelName() {
        return Level1;
    }

    public int itemType = 0;
    @Override
    public int getItemType() {
        return itemType;
    }
}
