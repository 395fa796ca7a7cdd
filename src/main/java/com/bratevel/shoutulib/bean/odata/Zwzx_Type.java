/*
 * Type bean naming its level by Name; its item type is fixed at 2 and not read from data.
 */
package com.bratevel.shoutulib.bean.odata;

public class Zwzx_Type extends ODataBaseTypeBean {

	public String Name;

	@Override
	public String getLevelName() {
		return Name;
	}

	@Override
	public int getItemType() {
		return 2;
	}

}
