package com.drarorel.android.component.listener;

import android.app.Activity;
import android.view.View;

/**
 * Only one instance is registered at a time, and constructing a subclass replaces any earlier
 * instance.
 */
public abstract class PublicNoteListener {

	protected static PublicNoteListener INSTANCE = null;

	public static PublicNoteListener getInstance() {
		return INSTANCE;
	}

	public PublicNoteListener() {
		INSTANCE = this;
	}

	/**
	 * Returns false until some subclass has been constructed, so check it before calling
	 * getInstance().
	 */
	public static boolean isEnable() {
		return INSTANCE != null;
	}

	/**
	 * 获得公共笔记的个数
	 * 
	 * @param doi
	 *            论文的DOI
	 * @return 公共笔记个数
	 */
	public abstract int count(String doi);

	/**
	 * 显示分享面板
	 * 
	 * @param act
	 *            父Activity
	 * @param view
	 *            当前的选中的View
	 * @param doi
	 *            论文的DOI
	 * @param selection
	 *            用户选中的文字
	 */
	public abstract void show(Activity act, View view, String doi, String selection);

	/**
	 * 分享笔记
	 *
	 * @param act
	 *            父Activity
	 * @param doi
	 *            笔记所属论文的DOI
	 * @param data
	 *            笔记内容
	 * @param listener
	 *            执行结果回调
	 */
	public abstract void publish(Activity act, String doi, Object data, OnResultListener listener);

	/**
	 * 是否允许用户发布指定论文的公共笔记
	 * 
	 * @param doi
	 *            论文的DOI
	 * @return 返回true或false
	 */
	public abstract boolean canPublish(String doi);

	/**
	 * 判断指定笔记是否已发布
	 * 
	 * @param doi
	 *            笔记所属论文的DOI
	 * @param data
	 *            笔记内容
	 * @return 是否已发布
	 */
	public abstract boolean isPublished(String doi, String data);

	/**
	 * 删除公共笔记
	 * 
	 * @param doi
	 *            笔记所属论文的DOI
	 * @param data
	 *            笔记内容
	 * @param listener
	 *            执行结果回调
	 */
	public abstract void delete(String doi, Object data, OnResultListener listener);

	/**
	 * 提问题
	 *
	 * @param act      父Activity
	 * @param doi      论文的DOI
	 * @param data     内容
	 * @param listener 执行结果回调
	 */
	public abstract void putQuestion(Activity act, String doi, Object data, OnResultListener listener);

	/**
	 * Callback for publish, delete and putQuestion, reporting either success or failure.
	 */
	public static interface OnResultListener {

		public void success();

		public void failed();
	}
}
