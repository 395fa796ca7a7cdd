/*
 * Configures a plain list over the SHOUALL_V3 table with no type table: the type-table name, class
 * and field, the module name and the toolbar title all return null, and results are narrowed by a
 * fixed OData filter instead.
 */
package com.bratevel.shoutulib.bean.org.intersearchodata;

import com.bratevel.shoutulib.bean.odata.ODataBaseTypeBean;
import com.bratevel.shoutulib.bean.org.DbName;
import com.bratevel.shoutulib.odata.ODataBaseBean;

public class ImplSearchXindongfangZhishishijie extends
		AbsInterSearchOdata<ODataBaseBean, ODataBaseTypeBean> {

	@Override
	public String getDbname() {
		return DbName.SHOUALL_V3.name();
	}

	@Override
	public String getField() {
		return new ODataBaseBean().getFiled();
	}

	@Override
	public Class<ODataBaseBean> getClassT() {
		return ODataBaseBean.class;
	}

	@Override
	public String getDbTypename() {
		return null;
	}

	@Override
	public Class<ODataBaseTypeBean> getDbTypeClass() {
		return null;
	}

	@Override
	public String getDbTypeField() {
		return null;
	}

	@Override
	public String getMoudleName() {
		return null;
	}

	@Override
	public String getToorBarTitle() {
		return null;
	}

	@Override
	public String getQuery() {
		// OData filter joining two orgCreator values with or, so rows carrying either value match.
		return "orgCreator eq 1 or orgCreator eq 16";
	}

	@Override
	public boolean isList() {
		return true;
	}

	@Override
	public String getGroup() {
		return "";
	}

}
