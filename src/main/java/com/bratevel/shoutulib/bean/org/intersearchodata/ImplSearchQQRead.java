/*
 * Configures AbsInterSearchOdata for the QQREAD table and its QQREADTYPE type table, with field
 * strings taken from new QQRead and QQRead_Type instances and fixed labels for module and toolbar.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.QQRead;
import com.bratevel.shoutulib.bean.odata.QQRead_Type;
import com.bratevel.shoutulib.bean.org.DbName;

public class ImplSearchQQRead extends AbsInterSearchOdata<QQRead, QQRead_Type> {

	@Override
	public String getDbname() {
		return DbName.QQREAD.name();
	}

	@Override
	public String getField() {
		return new QQRead().getFiled();
	}

	@Override
	public Class<QQRead> getClassT() {
		return QQRead.class;
	}

	@Override
	public String getDbTypename() {
		return DbName.QQREADTYPE.name();
	}

	@Override
	public Class<QQRead_Type> getDbTypeClass() {
		return QQRead_Type.class;
	}

	@Override
	public String getDbTypeField() {
		return new QQRead_Type().getFiled();
	}

	@Override
	public boolean ishaveMoreType() {
		// Returns true here, unlike CXZX, which shares the same module label.
		return true;
	}

	@Override
	public String getMoudleName() {
		return "图书博览";
	}

	@Override
	public String getToorBarTitle() {
		return "QQ阅读";
	}

	@Override
	public String getQueryField0() {
		// Lowercase level1; getQueryField1 is not overridden, so the base class supplies it.
		return "level1";
	}

	@Override
	public String getGroup() {
		return "";
	}

}
