/*
 * A Yuanyue audio category entry with three level names. getLevelName returns Level0 and
 * getItemType returns the itemType field.
 */
package com.bratevel.shoutulib.bean.odata;

public class YuanyueMp3_Type extends ODataBaseTypeBean {


    public String Level0;
    public String Level1;
    public String Levle2;

    public String getLevel0() {
        return Level0;
    }

    /**
     * Example: Level0 "A" with the other fields unset prints YuanyueMp3_Type{Level0='A',
     * Level1='null', Levle2='null', itemType=0}, because null fields appear as the text null
     * inside the quotes.
     */
    @Override
    public String toString() {
        return "YuanyueMp3_Type{" +
                "Level0='" + Level0 + '\'' +
                ", Level1='" + Level1 + '\'' +
                ", Levle2='" + Levle2 + '\'' +
                ", itemType=" + itemType +
                '}';
    }

    public void setLevel0(String level0) {
        Level0 = level0;
    }

    public String getLevel1() {
        return Level1;
    }

    public void setLevel1(String level1) {
        Level1 = level1;
    }

    public String getLevle2() {
        return Levle2;
    }

    public void setLevle2(String levle2) {
        Levle2 = levle2;
    }

    @Override
    public String getLevelName() {
        return Level0;
    }

    /**
     * Defaults to 0 and is public, so callers may change what getItemType returns.
     */
    public int itemType = 0;
    @Override
    public int getItemType() {
        return itemType;
    }

}
