/*
 * Turns an exception or error text into a user-facing message from the app's string resources.
 * Text containing SocketTimeout or UnknownHost maps to the timeout or network resource, and other
 * text is returned as given. Null or empty input falls back to the unknown-error string. Resources
 * come through ShoutuApplication.getInstance(), so the application must already exist.
 */
package com.bratevel.shoutulib.okhttp;

import android.text.TextUtils;

import com.bratevel.shoutulib.R;
import com.bratevel.shoutulib.base.ShoutuApplication;
import com.bratevel.shoutulib.util.LogSuperUtil;

public class ParseErrorUtil {
	/**
	 * 把异常翻译成中文
	 */
	public static String parse(Exception e) {
		String desc = ShoutuApplication.getInstance().getResources().getString(R.string.error_unknown);
		String errorHe = e == null ? "" : e.toString();
		if (!TextUtils.isEmpty(errorHe)) {
			desc = getChineseDesc(errorHe);
		}
		LogSuperUtil.i("mycrash", "e=" + e, 1);
		return desc;
	}

	/**
	 * Matches substrings of the exception's toString text, so java.net.SocketTimeoutException
	 * contains SocketTimeout and becomes the timeout text.
	 */
	private static String getChineseDesc(String errorHe) {
		String errorStr = errorHe;
		if (errorStr.contains("SocketTimeout")) {
			errorStr = ShoutuApplication.getInstance().getResources().getString(R.string.timeout);
		} else if (errorStr.contains("UnknownHost")) {
			errorStr = ShoutuApplication.getInstance().getResources().getString(R.string.net_exception);
		}
		return errorStr;
	}

	/**
	 * 解析错误
	 *
	 * @param msg 错误提示信息
	 */
	public static String parseError(String msg) {
		String errorStr = ShoutuApplication.getInstance().getResources().getString(R.string.error_unknown);
		if (!TextUtils.isEmpty(msg)) {
			errorStr = getChineseDesc(msg);
		}
		return errorStr;
	}
}
