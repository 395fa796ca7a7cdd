/*
 * Describes the ZHISHISHIJIE source, pairing ZhiShiShijie items with Zhishishijie_Type types under
 * the title "科普视频". It uses two columns and takes the list layout, empty queries and
 * "level0"/"level1" fields from the base.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.ZhiShiShijie;
import com.bratevel.shoutulib.bean.odata.Zhishishijie_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchZhishishijie extends AbsInterSearchOdata<ZhiShiShijie, Zhishishijie_Type> {
    @Override
    public String getDbname() {
        return DbName.ZHISHISHIJIE.name();
    }

    @Override
    public String getField() {
        return new ZhiShiShijie().getFiled();
    }

    @Override
    public Class<ZhiShiShijie> getClassT() {
        return ZhiShiShijie.class;
    }

    @Override
    public String getDbTypename() {
        return DbName.ZHISHISHIJIE_TYPE.name();
    }

    @Override
    public Class<Zhishishijie_Type> getDbTypeClass() {
        return Zhishishijie_Type.class;
    }

    @Override
    public String getDbTypeField() {
        return new Zhishishijie_Type().getFiled();
    }

    /**
     * Overrides the base default of 3, so this source shows two columns.
     */
    @Override
    public int getColumn() {
        return 2;
    }

    @Override
    public String getToorBarTitle() {
        return "科普视频";
    }

    public boolean isShowSearchViewInTablayoutAct() {return true;}

}
