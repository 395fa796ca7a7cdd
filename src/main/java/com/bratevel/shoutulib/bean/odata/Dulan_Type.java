package com.bratevel.shoutulib.bean.odata;

/**
 * Category entry for the DULAN source, labelled by its Title.
 */
public class Dulan_Type extends ODataBaseTypeBean {

    public String Title;
    public String TitleEn;
    public String Des1;

    @Override
    public String getLevelName() {
        return Title;
    }

    /**
     * Public and starts at 0, so the owner sets it before the list adapter reads it.
     */
    public int itemType = 0;

    @Override
    public int getItemType() {
        return itemType;
    }
}
