/*
 * A Cxzx category entry: level0 is its level name, and itemType (default 0) is its item type.
 */
package com.bratevel.shoutulib.bean.odata;

public class Cxzx_Type extends ODataBaseTypeBean {

    public int itemType = 0;
    @Override
    public String getLevelName() {
        return level0;
    }

    public String level0;
    @Override
    public int getItemType() {
        return itemType;
    }

}
