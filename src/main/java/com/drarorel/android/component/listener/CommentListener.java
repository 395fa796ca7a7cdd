package com.drarorel.android.component.listener;

import android.app.Activity;

/**
 * Only one instance is registered at a time, and the most recently built subclass replaces any
 * earlier one.
 */
public abstract class CommentListener {

	protected static CommentListener INSTANCE = null;

	public static CommentListener getInstance() {
		return INSTANCE;
	}

	public CommentListener() {
		INSTANCE = this;
	}

	/**
	 * Returns true once any subclass has been constructed.
	 */
	public static boolean isEnable() {
		return INSTANCE != null;
	}

	/**
	 * 显示评论窗口
	 * 
	 * @param act
	 *            父Activity
	 * @param doi
	 *            论文的DOI
	 * @return 是否弹出了评论窗口
	 */
	public abstract boolean comment(Activity act, String doi);

	/**
	 * 是否允许用户评论指定的论文
	 * 
	 * @param doi
	 *            论文的DOI
	 * @return 返回true或false
	 */
	public abstract boolean canComment(String doi);

}
