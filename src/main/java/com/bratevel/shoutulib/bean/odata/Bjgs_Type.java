/*
 * Category entry whose display name is Level1 and whose list item type is always the constant 0.
 */
package com.bratevel.shoutulib.bean.odata;

public class Bjgs_Type extends ODataBaseTypeBean {
    public String Level0;
    public String Level1;
    @Override
    public String getLevelName() {
        return Level1;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
