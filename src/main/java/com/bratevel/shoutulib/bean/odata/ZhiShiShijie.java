/*
 * Record bean with four string columns; the no-arg constructor uses row id 0.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class ZhiShiShijie extends ODataBaseBean {

	public String Level0;
	public String Format;
	public String Language;
	public String Fileurl;

	public ZhiShiShijie(int _rowid) {
		super(_rowid);
	}

	public ZhiShiShijie() {
		super(0);
	}

}
