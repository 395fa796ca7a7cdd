package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

/**
 * OData record for the FLYBOOK source; it also carries a download URL.
 */
public class FlyBook extends ODataBaseBean {
    public String Level0;
    public String DownLoadUrl;

    public FlyBook(int itemType) {
        super(itemType);
    }

    /**
     * Defaults to item type 0.
     */
    public FlyBook() {
        super(0);
    }
}
