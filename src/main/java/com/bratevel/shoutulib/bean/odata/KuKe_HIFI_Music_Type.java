/*
 * A Kuke HIFI category entry. Its level name comes from Categorycname rather than Categoryname,
 * its module id from Moduleid, and its item type from itemType, which is 0 unless set. The other
 * fields are plain data.
 */
package com.bratevel.shoutulib.bean.odata;

public class KuKe_HIFI_Music_Type extends ODataBaseTypeBean{

    public int itemType = 0;
    public String Categorycname;
    @Override
    public String getLevelName() {
        return Categorycname;
    }

    public String Categoryname;
    public String Moduleid;
    @Override
    public int getItemType() {
        return itemType;
    }

    @Override
    public String getModuleid(){
        return Moduleid;
    }


    public String Level0;//目录
    public String Lastupdate;//最后更新时间
    public String Workcatid;//工作分类id
    public String Createtime;//添加库时间
}
