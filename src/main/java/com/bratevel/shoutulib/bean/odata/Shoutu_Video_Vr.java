/*
 * Record bean adding Level0 and Level1 string columns; the no-argument constructor passes item
 * type 0 to the base class.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class Shoutu_Video_Vr extends ODataBaseBean {
    public String Level0;
    public String Level1;

    public Shoutu_Video_Vr(int itemType) {
        super(itemType);
    }

    public Shoutu_Video_Vr() {
        super(0);
    }
}
