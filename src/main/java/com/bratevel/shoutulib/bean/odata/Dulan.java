/*
 * Record bean adding Level0 and Level1 string columns; the no-argument constructor gives the base
 * class item type 0.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class Dulan extends ODataBaseBean {
    public String Level0;
    public String Level1;

    public Dulan(int itemType) {
        super(itemType);
    }

    public Dulan() {
        super(0);
    }
}
