/*
 * Category row whose getLevelName answers with Level1, and whose getItemType answers with the
 * public itemType, which is 0 unless a caller sets it.
 */
package com.bratevel.shoutulib.bean.odata;

/**
 * Category record of the ZHANGYUE source; Level1 holds its sub-categories joined by "/" and is the
 * level name the books are filtered on.
 */
public class ZhangYue_Type extends ODataBaseTypeBean {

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
