/*
 * Holds one app-wide handler for explaining selected text. Building any subclass stores it in
 * INSTANCE and replaces the previous one, and isEnable reports whether one exists.
 */
package com.drarorel.android.component.listener;

import android.app.Activity;
import android.view.View;

public abstract class ExplainListener {

	protected static ExplainListener INSTANCE = null;

	public static ExplainListener getInstance() {
		return INSTANCE;
	}

	public ExplainListener() {
		INSTANCE = this;
	}

	public static boolean isEnable() {
		return INSTANCE != null;
	}

	/**
	 * 显示解释
	 * 
	 * @param act
	 *            父Activity
	 * @param view
	 *            当前的选中的View
	 * @param selection
	 *            用户选中的文字
	 */
	public abstract void explain(Activity act, View view, String selection);

}
