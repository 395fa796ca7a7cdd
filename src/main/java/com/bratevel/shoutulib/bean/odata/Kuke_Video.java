/*
 * Video record with level, label, catalogue, production date, Upc, blurb, duration, disc count,
 * venue and last-update columns, all as strings.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class Kuke_Video extends ODataBaseBean {
    public String Level0;
    public String Level1;
    public String Level2;
    public String Labelid;
    public String Cataoguename;
    public String Dateproduced;
    public String Upc;
    public String Blurb;
    public String Duration;
    public String Numdiscs;
    public String Venue;
    public String Lastupdate;

    public Kuke_Video(int itemType) {
        super(itemType);
    }

    /**
     * Passes item type 0 to the base class.
     */
    public Kuke_Video() {
        super(0);
    }
}
