/*
 * Record bean for the ZHANGYUE_MP3 source: the ZhangYue columns plus further string columns, with
 * constructors passing the row id, 0 by default, to ODataBaseBean.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class ZhangYueMp3Book extends ODataBaseBean {


    public String Level0;
    public String Level1;
    public String Tag;
    public String Level2;
    public String Wordcount;
    public String Isbin;
    public String Filesize;
    public String Recommend;

    public ZhangYueMp3Book(int _rowid) {
        super(_rowid);
    }

    public ZhangYueMp3Book() {
        super(0);
    }

}
