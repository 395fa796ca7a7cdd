package com.drarorel.android.component.listener;

import android.app.Activity;

/**
 * Only one instance is registered at a time. There is no isEnable here, so callers must check
 * getInstance() for null.
 */
public abstract class HyperlinkListener {

	protected static HyperlinkListener INSTANCE = null;

	public static HyperlinkListener getInstance() {
		return INSTANCE;
	}

	public HyperlinkListener() {
		INSTANCE = this;
	}

	/**
	 * 处理超链接点击
	 * 
	 * @param act
	 *            父Activity
	 * @param sender
	 *            来源
	 * @param body
	 *            链接数据
	 * @return 是否成功
	 */

	public abstract boolean onClick(Activity act, String sender, String body);
}
