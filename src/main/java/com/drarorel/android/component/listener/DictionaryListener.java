/*
 * Holds one app-wide dictionary handler. Building any subclass stores it in INSTANCE and replaces
 * the previous one, and isEnable reports whether one exists.
 */
package com.drarorel.android.component.listener;

import android.app.Activity;
import android.view.View;

public abstract class DictionaryListener {

	protected static DictionaryListener INSTANCE = null;

	public static DictionaryListener getInstance() {
		return INSTANCE;
	}

	public DictionaryListener() {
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
	 * @param word
	 *            用户选中的文字或单词
	 */
	public abstract void explain(Activity act, View view, String word);

}
