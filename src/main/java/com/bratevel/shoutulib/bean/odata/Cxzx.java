/*
 * Holds a Cxzx OData record: Level0, Level1 and FileUrl on top of ODataBaseBean, with item type 0
 * from the no-argument constructor.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class Cxzx extends ODataBaseBean {
    public String Level0;
    public String Level1;
    public String FileUrl;

    public Cxzx(int itemType) {
        super(itemType);
    }

    public Cxzx() {
        super(0);
    }

}
