/*
 * Record bean adding Level0, Cycle and Issn string columns; the no-argument constructor uses item
 * type 0.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class Longyuan extends ODataBaseBean {
    public String Level0;
    public String Cycle;
    public String Issn;

    public Longyuan(int itemType) {
        super(itemType);
    }

    public Longyuan() {
        super(0);
    }
}
