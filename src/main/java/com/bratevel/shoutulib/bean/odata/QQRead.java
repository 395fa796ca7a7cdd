/*
 * A QQ Read OData record that adds two level fields to ODataBaseBean, with item type 0 from the
 * no-argument constructor.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class QQRead extends ODataBaseBean {
    //目前只有Level0和Level1两个维度
    public String Level0;
    public String Level1;

    public QQRead(int itemType) {
        super(itemType);
    }

    public QQRead() {
        super(0);
    }
}
