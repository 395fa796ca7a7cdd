/*
 * Holds one record's string columns and prints a debug summary that mixes its own fields with
 * inherited ones; both constructors forward an item type to the base class.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class Bjgs extends ODataBaseBean
{
    public String F20;
    public String Lastmodificationtime;
    public String Level0;
    public String Level1;
    public String Objectdatalink;
    public String Organization;

    /**
     * Of this class's own fields only Objectdatalink and Organization are printed; the cover comes
     * through getCover(), and Availability, orgCreator and Type are printed without quotes.
     */
    @Override
    public String toString()
    {
        return "Bjgs{" +
                "Objectdatalink='" + Objectdatalink + '\'' +
                ", Organization='" + Organization + '\'' +
                ", Availability=" + Availability +
                ", Contributor='" + Contributor + '\'' +
                ", cover='" + getCover() + '\'' +
                ", creator='" + creator + '\'' +
                ", Date='" + Date + '\'' +
                ", id='" + id + '\'' +
                ", orgCreator=" + orgCreator +
                ", Summary='" + Summary + '\'' +
                ", title='" + title + '\'' +
                ", TableName='" + TableName + '\'' +
                ", Type=" + Type +
                '}';
    }

    public Bjgs(int itemType)
    {
        super(itemType);
    }

    public Bjgs()
    {
        super(0);
    }
}
