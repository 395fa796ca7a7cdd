/*
 * Type bean whose level name is its Type field and whose item type is always 0.
 */
package com.bratevel.shoutulib.bean.odata;

public class Zhishishijie_Type extends ODataBaseTypeBean {

	public String Type;

	@Override
	public String getLevelName() {
		return Type;
	}

	@Override
	public int getItemType() {
		return 0;
	}

}
