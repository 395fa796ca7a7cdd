/*
 * Configures AbsInterSearchOdata for the yuanyuebook table and its YUANYUEBOOK_TYPE type table;
 * the lowercase enum constant is used as given, since name() returns the constant's exact
 * spelling.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.Yuanyue_Type;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.odata.Yuanyue;

public class ImplSearchYuanyue extends
		AbsInterSearchOdata<Yuanyue, Yuanyue_Type> {

	@Override
	public String getDbname() {
		return DbName.yuanyuebook.name();
	}

	@Override
	public String getField() {
		return new Yuanyue().getFiled();
	}

	@Override
	public Class<Yuanyue> getClassT() {
		return Yuanyue.class;
	}

	@Override
	public String getDbTypename() {
		return DbName.YUANYUEBOOK_TYPE.name();
	}

	@Override
	public Class<Yuanyue_Type> getDbTypeClass() {
		return Yuanyue_Type.class;
	}

	@Override
	public String getDbTypeField() {
		return new Yuanyue_Type().getFiled();
	}

	@Override
	public boolean ishaveMoreType() {
		// Returns true, and both query fields below point at the same level.
		return true;
	}

	@Override
	public String getMoudleName() {
		return "图书博览";
	}

	@Override
	public String getToorBarTitle() {
		return "元阅精选";
	}

	@Override
	public String getQueryField0() {
		return "level1";
	}

	@Override
	public String getQueryField1() {
		// Same value as getQueryField0, so both query positions read level1.
		return "level1";
	}

	@Override
	public String getGroup() {
		return "";
	}

}
