/*
 * Category entry named by Name, with a public itemType field, default 0, returned as its view
 * type.
 */
package com.bratevel.shoutulib.bean.odata;

public class LongYuan_Type extends ODataBaseTypeBean {
    public String Name;

    @Override
    public String getLevelName() {
        return Name;
    }

    public int itemType = 0;

    @Override
    public int getItemType() {
        return itemType;
    }
}
