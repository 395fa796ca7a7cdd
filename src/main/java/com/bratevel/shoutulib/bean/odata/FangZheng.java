package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

/**
 * OData record for the FangZheng source. It adds no fields to the base bean.
 */
public class FangZheng extends ODataBaseBean {

    public FangZheng(int itemType) {
        super(itemType);
    }

    /**
     * Defaults to item type 0.
     */
    public FangZheng() {
        super(0);
    }
}
