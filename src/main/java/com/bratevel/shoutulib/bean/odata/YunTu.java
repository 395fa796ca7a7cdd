/*
 * Record bean for the YUNTU source, holding its columns as public strings; the no-arg constructor
 * uses row id 0.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class YunTu extends ODataBaseBean {

	public String Level0;
	public String Level1;
	public String Audiodurationtime;
	public String Anchorname;
	public String Readnum;
	public String Chapters;
	public String Collectnum;

	public YunTu(int _rowid) {
		super(_rowid);
	}

	public YunTu() {
		super(0);
	}
}
