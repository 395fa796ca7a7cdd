/*
 * Data row for YuanyueMp3 entries holding three level strings plus tag, recommend, word count,
 * file size and Isbin text; the no-argument constructor uses item type 0.
 */
package com.bratevel.shoutulib.odata;

public class YuanyueMp3 extends ODataBaseBean {
    public YuanyueMp3(int itemType) {
        super(itemType);
    }

    public YuanyueMp3() {
        super(0);
    }

    public String Level0;
    public String Level1;
    public String Level2;
    public String Tag;
    public String Recommend;
    public String Wordcount;
    public String Filesize;
    public String Isbin;
}
