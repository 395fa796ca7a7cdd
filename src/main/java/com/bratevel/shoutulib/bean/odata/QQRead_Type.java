/*
 * A QQ Read category entry holding three level names and their ids, with getters and setters for
 * the names.
 */
package com.bratevel.shoutulib.bean.odata;

public class QQRead_Type extends ODataBaseTypeBean {
    public String Level0;
    public String Level1;
    public String Levle2;
    public String Level2id;
    public String Level1id;
    public String Level0id;
    public String getLevel0() {
            return Level0;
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

    /**
     * Returns the id in Level1id rather than a name, while getShowName returns the readable
     * Level1, so lookups and display use different values.
     */
    @Override
    public String getLevelName() {
        return Level1id;
    }

    @Override
    public String getShowName() {
        return Level1;
    }

    public int itemType = 0;
    /**
     * Returns the constant 2; this method never reads the itemType field.
     */
    @Override
    public int getItemType() {
        return 2;
    }
}
