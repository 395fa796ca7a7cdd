/*
 * A ZhangYue2 OData record that adds Level0, Level1 and Tag to ODataBaseBean, with item type 0 by
 * default.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class ZhangYue2 extends ODataBaseBean {
    public ZhangYue2(int itemType) {
        super(itemType);
    }

    public ZhangYue2() {
        super(0);
    }

    public String Level0;
    public String Level1;
    public String Tag;
}
