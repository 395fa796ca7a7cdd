package com.drarorel.android.component.listener;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;

import java.io.File;

/**
 * Only one instance is registered at a time, and constructing any subclass makes it the global
 * instance.
 */
public abstract class ShareListener {

	public enum SHARE_TO {
		/**
		 * The numbers are explicit, so changing or reordering them alters what valueOf(int) maps
		 * each value to.
		 */
		AUTO(0), WECHAT(1), MOMENTS(2), WEIBO(3), QQ(4), QQSPACE(5), XUESHUQUAN(6);

		private final int value;

		SHARE_TO(int value) {
			this.value = value;
		}

		public int getValue() {
			return this.value;
		}

		public boolean compare(int value) {
			return this.value == value;
		}

		/**
		 * Any number outside the table, such as 7 or -1, falls back to AUTO instead of throwing.
		 */
		public static SHARE_TO valueOf(int value) {
			SHARE_TO[] values = values();
			for (int i = 0; i < values.length; i++) {
				if (values[i].compare(value)) {
					return values[i];
				}
			}

			return SHARE_TO.AUTO;
		}
	}

	protected static ShareListener INSTANCE = null;

	public static ShareListener getInstance() {
		return INSTANCE;
	}

	public ShareListener() {
		INSTANCE = this;
	}

	/**
	 * Returns false until some subclass has been constructed.
	 */
	public static boolean isEnable() {
		return INSTANCE != null;
	}

	/**
	 * Each instance holds its own target, and it resets to AUTO when a new subclass instance
	 * replaces the old one.
	 */
	private SHARE_TO mShareTo = SHARE_TO.AUTO;

	/**
	 * 开始分享Note
	 * 
	 * @param act
	 *            父Activity
	 * @param view
	 *            当前的选中的View
	 * @param data
	 *            要分享的FileInfo
	 * @param doi
	 *            备用参数：加载自定义分享面板
	 * @return 是否尝试分享显示分享面板
	 */

	public abstract boolean share(Activity act, View view, Object data, String doi);

	/**
	 * 设置分享到哪里
	 * 
	 * @param shareTo
	 *            分享到哪里
	 */

	public void setShareTo(SHARE_TO shareTo) {
		mShareTo = shareTo;
	}

	/**
	 * 获取分享到哪里
	 * 
	 * @return 分享到哪里
	 */

	public SHARE_TO getShareTo() {
		return mShareTo;
	}

	/**
	 * 尝试分享某个文件
	 * 
	 * @param act
	 *            父Activity
	 * @param view
	 *            当前的选中的View
	 * @param path
	 *            文件的绝对路径
	 * @param doi
	 *            备用参数：加载自定义分享面板
	 * @return 是否尝试分享显示分享面板
	 */

	public abstract boolean share(Activity act, View view, String path, String doi);

	/**
	 * 开始分享Notes
	 *
	 * @param act
	 *            父Activity
	 * @param view
	 *            当前的选中的View
	 * @param file
	 *            要分享的文件
	 * @param doi
	 *            备用参数：加载自定义分享面板
	 * @return 是否尝试分享显示分享面板
	 */

	public abstract boolean share(Activity act, View view, File file, String doi);

	/**
	 * 尝试分享指定的图片
	 *
	 * @param act
	 *            父Activity
	 * @param view
	 *            当前的选中的View
	 * @param bmp
	 *            图片
	 * @param doi
	 *            备用参数：加载自定义分享面板
	 * @return 是否尝试分享显示分享面板
	 */
	public abstract boolean share(Activity act, View view, Bitmap bmp, String doi);

	/**
	 *
	 * 是否允许分享某个Note
	 *
	 * @param doi
	 *            doi
	 * @return 是否允许
	 */
	public abstract boolean canShare(String doi);

	/**
	 * 是否允许分享某个NoteFile
	 *
	 * @param path
	 *            path
	 * @return 是否允许
	 */
	public abstract boolean canShareFile(String path);

	/**
	 * 是否允许分享某个NoteFiles
	 *
	 * @param path
	 *            path
	 * @return 是否允许
	 */
	public abstract boolean canShareNote(String path);

	/**
	 * 是否允许分享某张图片
	 *
	 * @param path
	 *            path
	 * @return 是否允许
	 */
	public abstract boolean canShareImage(String path);
}
