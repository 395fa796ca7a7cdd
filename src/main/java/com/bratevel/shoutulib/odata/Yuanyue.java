/*
 * Data row for Yuanyue entries with two level strings and a tag; the no-argument constructor uses
 * item type 0.
 */
package com.bratevel.shoutulib.odata;

public class Yuanyue extends ODataBaseBean {
    public Yuanyue(int itemType) {
        super(itemType);
    }

    public Yuanyue() {
        super(0);
    }
    public String Level0;
    public String Level1;
    public String Tag;
}
