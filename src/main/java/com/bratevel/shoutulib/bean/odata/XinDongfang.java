/*
 * A Xindongfang OData record that adds three level fields and Fileurl to ODataBaseBean, with item
 * type 0 from the no-argument constructor.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class XinDongfang extends ODataBaseBean {
    public String Level0;
    public String Level1;
    public String Level2;
    public String Fileurl;

    public XinDongfang(int itemType) {
        super(itemType);
    }

    public XinDongfang() {
        super(0);
    }

}
