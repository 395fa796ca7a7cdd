/*
 * Record bean for the ZWZX source, holding its columns as public strings; the no-arg constructor
 * uses row id 0.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class Zwzx extends ODataBaseBean {

	public String Level0;
	public String Shid;
	public String Subject;
	public String Accessmethod;
	public String Defaulttype;
	public String ReadUrl;

	public Zwzx(int _rowid) {
		super(_rowid);
	}

	public Zwzx() {
		super(0);
	}
}
