/*
 * Record bean for the ZHANGYUE source with three string columns; the no-arg constructor uses row
 * id 0.
 */
package com.bratevel.shoutulib.bean.odata;

import com.bratevel.shoutulib.odata.ODataBaseBean;

public class ZhangYue extends ODataBaseBean {

	public String Level0;
	public String Level1;
	public String Tag;

	public ZhangYue(int _rowid) {
		super(_rowid);
	}

	public ZhangYue() {
		super(0);
	}

}
