/*
 * Configures AbsInterSearchOdata for the ZHANGYUE_21 table and its ZHANGYUE_21_TYPE type table,
 * with field strings taken from new ZhangYue and ZhangYue_Type beans and fixed module and toolbar
 * labels.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.ZhangYue;
import com.bratevel.shoutulib.bean.odata.ZhangYue_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchZhangyue2 extends AbsInterSearchOdata<ZhangYue, ZhangYue_Type> {

    @Override
    public String getDbname() {
        return DbName.ZHANGYUE_21.name();
    }

    @Override
    public String getField() {
        return new ZhangYue().getFiled();
    }

    @Override
    public Class<ZhangYue> getClassT() {
        return ZhangYue.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.ZHANGYUE_21_TYPE.name();
    }

    @Override
    public Class<ZhangYue_Type> getDbTypeClass() {
        return ZhangYue_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new ZhangYue_Type().getFiled();
    }

    @Override
    public boolean ishaveMoreType() {
        // Returns true, like QQRead and Yuanyue, which share the same module label.
        return true;
    }

    @Override
    public String getMoudleName() {
        return "图书博览";
    }

    @Override
    public String getToorBarTitle() {
        return "掌阅精品";
    }

    @Override
    public String getQueryField0() {
        return "level0";
    }

    @Override
    public String getQueryField1() {
        // Same as getQueryField0, so both query positions read level0, whereas Yuanyue points both
        // at level1.
        return "level0";
    }

    @Override
    public String getGroup() {
        return "";
    }

}
