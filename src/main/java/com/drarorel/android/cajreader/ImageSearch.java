/*
 * Uploads an image file through HttpUtil.httpFilePost to StaticData.IMAGE_SEARCH, decodes the
 * reply as UTF-8, and delivers it only asynchronously. ImageSearchThread starts a worker that
 * posts the text, or null when no bytes came back, to the given Handler, with what set to the
 * caller's id.
 */
package com.drarorel.android.cajreader;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cajreader.utils.HttpUtil;

import java.io.UnsupportedEncodingException;

public class ImageSearch {

	/**
	 * Returns null when the upload yields no bytes, and an empty string only if decoding fails.
	 */
	private static String httpPost(String httpUrl, String imgPath) {
		String strResult = "";
		byte[] bytes = HttpUtil.httpFilePost(httpUrl, imgPath);	
		if(bytes != null) {
			try {
				strResult = new String(bytes, "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else
			return null;

		return strResult;
	}

	public static void ImageSearchThread(String path, Handler h, int id) {
		new ImageSearchThread(path, h, id);
	}

	private static class ImageSearchThread extends Thread {
		private String mPath  = null;
		private Handler mParentHandler;
		private int mBackId;

		public ImageSearchThread(String strPath, Handler h, int id) {
			mPath = strPath;
			mParentHandler = h;
			mBackId = id;
			// Starting in the constructor means the static ImageSearchThread method needs only to
			// create the object.
			this.start();
		}
		
		public void run() {
			String res = httpPost(StaticData.IMAGE_SEARCH, mPath);
			Message msg = mParentHandler.obtainMessage();
			msg.what = mBackId;
			msg.obj = res;
			mParentHandler.sendMessage(msg);
		}
	}
}
