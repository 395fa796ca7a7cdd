/*
 * Holds one app-wide translation handler. Building any subclass stores it in INSTANCE and replaces
 * the previous one, and isEnable reports whether one exists.
 */
package com.drarorel.android.component.listener;

import android.app.Activity;
import android.view.View;

public abstract class TranslateListener {

	protected static TranslateListener INSTANCE = null;

	public static TranslateListener getInstance() {
		return INSTANCE;
	}

	public TranslateListener() {
		INSTANCE = this;
	}

	public static boolean isEnable() {
		return INSTANCE != null;
	}

	/**
	 * 显示翻译
	 * 
	 * @param act
	 *            父Activity
	 * @param view
	 *            当前的选中的View
	 * @param selection
	 *            用户选中的文字
	 */
	public abstract void translate(Activity act, View view, String selection);

}
