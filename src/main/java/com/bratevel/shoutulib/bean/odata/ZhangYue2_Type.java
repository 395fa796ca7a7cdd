/*
 * Category record with fields Level0 and Level1; getLevelName returns Level0 rather than Level1,
 * and getItemType returns 0.
 */
package com.bratevel.shoutulib.bean.odata;

/**
 * Category record of the ZHANGYUE_21 source; Level0 holds its categories joined by "/" and is the
 * level name the books are filtered on.
 */
public class ZhangYue2_Type extends ODataBaseTypeBean {

    public String Level0;
    public String Level1;

    @Override
    public String getLevelName() {
        return Level0;
    }

    public int itemType = 0;

    @Override
    public int getItemType() {
        return itemType;
    }
}
