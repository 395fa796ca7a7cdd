/*
 * Music record with the same string columns as Kuke_Mp3Book, from Level0 through Hifi;
 * KukeMusicTypeViewImpl takes its request column list from getFiled() on a new instance.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class Kuke_Music extends ODataBaseBean {
    public String Level0;
    public String Level1;
    public String Level2;
    public String AudioType;
    public String Catlabelid;
    public String Cataoguename;
    public String Totaltime;
    public String Createtime;
    public String Lastupdate;
    public String Worldreleasedate;
    public String Kmlreleasedate;
    public String Jazzreleasedate;
    public String Disctotal;
    public String Hifi;

    public Kuke_Music(int itemType) {
        super(itemType);
    }

    /**
     * Defaults the base item type to 0.
     */
    public Kuke_Music() {
        super(0);
    }
}
