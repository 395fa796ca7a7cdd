package com.drarorel.android.component.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Only one instance is registered at a time, and the most recently constructed subclass wins.
 */
public abstract class ReferenceListener {

	protected static ReferenceListener INSTANCE = null;

	public static ReferenceListener getInstance() {
		return INSTANCE;
	}

	public ReferenceListener() {
		INSTANCE = this;
	}

	/**
	 * Returns false until some subclass has been constructed.
	 */
	public static boolean isEnable() {
		return INSTANCE != null;
	}

	/**
	 * 显示文献的引文
	 * 
	 * @param act
	 *            父Activity
	 * @param view
	 *            当前的选中的View
	 * @param location
	 *            引文来源
	 * @param cite_id
	 *            引文的ID
	 * @param doi
	 *            论文的DOI
	 */

	public abstract void show(Activity act, View view, Rect location, String cite_id, String doi);
	
	/**
	 * 文献解析  
	 */
	public abstract void setAnnot(String annot);

}
