/*
 * Category record whose level name is Level2 and whose item type is 1, while the other category
 * records shown here return 0.
 */
package com.bratevel.shoutulib.bean.odata;

/**
 * Category record of the XINDONGFANG source, labelled by Level2. The list shows the records as
 * they come, each as a first-level row, and the books of a row are filtered on level2.
 */
public class XinDongFang_Type extends ODataBaseTypeBean {

    public String Level0;
    public String Level1;
    public String Level2;

    @Override
    public String getLevelName() {
        return Level2;
    }

    public int itemType = 1;

    @Override
    public int getItemType() {
        return itemType;
    }
}
