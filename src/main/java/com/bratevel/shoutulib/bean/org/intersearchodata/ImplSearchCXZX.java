/*
 * Supplies a fixed search configuration to AbsInterSearchOdata: table and type-table names from
 * DbName, their bean classes, field strings read from fresh bean instances, and display labels.
 * Members not overridden here, such as getQueryField0, fall back to the base class.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.Cxzx;
import com.bratevel.shoutulib.bean.odata.Cxzx_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchCXZX extends AbsInterSearchOdata<Cxzx, Cxzx_Type> {

	@Override
	public String getDbname() {
		return DbName.CXZX.name();
	}

	@Override
	public String getField() {
		// Builds a throwaway Cxzx only to read its field string.
		return new Cxzx().getFiled();
	}

	@Override
	public Class<Cxzx> getClassT() {
		return Cxzx.class;
	}

	@Override
	public String getDbTypename() {
		return DbName.CXZXTYPE.name();
	}

	@Override
	public Class<Cxzx_Type> getDbTypeClass() {
		return Cxzx_Type.class;
	}

	@Override
	public String getDbTypeField() {
		return new Cxzx_Type().getFiled();
	}

	@Override
	public boolean ishaveMoreType() {
		return false;
	}

	@Override
	public String getMoudleName() {
		return "图书博览";
	}

	@Override
	public String getToorBarTitle() {
		return "畅想之星";
	}

	@Override
	public String getGroup() {
		return "";
	}

}
