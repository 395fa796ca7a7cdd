/*
 * Configures AbsInterSearchOdata for the XINDONGFANG table using the generic ODataBaseBean as its
 * entity class, while the type table keeps its own XinDongFang_Type bean.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.XinDongFang_Type;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.odata.ODataBaseBean;

public class ImplSearchXinDongFang extends AbsInterSearchOdata<ODataBaseBean, XinDongFang_Type> {

	@Override
	public String getDbname() {
		return DbName.XINDONGFANG.name();
	}

	@Override
	public String getField() {
		// Because the entity class is ODataBaseBean, the field string is whatever that base bean
		// reports, not one specific to this table.
		return new ODataBaseBean().getFiled();
	}

	@Override
	public Class<ODataBaseBean> getClassT() {
		return ODataBaseBean.class;
	}

	@Override
	public String getDbTypename() {
		return DbName.XINDONGFANG_TYPE.name();
	}

	@Override
	public Class<XinDongFang_Type> getDbTypeClass() {
		return XinDongFang_Type.class;
	}

	@Override
	public String getDbTypeField() {
		return new XinDongFang_Type().getFiled();
	}

	@Override
	public boolean ishaveMoreType() {
		return false;
	}

	@Override
	public String getMoudleName() {
		return "学习教育";
	}

	@Override
	public String getToorBarTitle() {
		return "英文绘本";
	}

	@Override
	public String getQueryField0() {
		// Starts type queries at level2, deeper than the level0 or level1 used by sibling
		// configurations.
		return "level2";
	}

	@Override
	public String getGroup() {
		return "";
	}

}
