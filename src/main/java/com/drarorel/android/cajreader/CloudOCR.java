/*
 * Uploads an image file through HttpUtil.httpFilePost to StaticData.OCR_SEVER and decodes the
 * reply bytes as UTF-16. OCR blocks the caller. OCRThread runs the same upload on a new thread and
 * posts the result to a Handler, with what set to the given id and obj set to the text, or null
 * when no bytes came back.
 */
package com.drarorel.android.cajreader;

import android.os.Handler;
import android.os.Message;

import com.drarorel.android.cajreader.utils.HttpUtil;

import java.io.UnsupportedEncodingException;

public class CloudOCR {
	public static String OCR(String imgPath) {
		return httpPost(StaticData.OCR_SEVER, imgPath);
	}

	/**
	 * Returns null when the upload yields no bytes, and an empty string only if decoding fails.
	 */
	private static String httpPost(String httpUrl, String imgPath) {
		String strResult = "";
		byte[] bytes = HttpUtil.httpFilePost(httpUrl, imgPath);	
		if(bytes != null) {
			try {
				strResult = new String(bytes, "utf-16");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		} else
			return null;

		return strResult;
	}
	
	public static void OCRThread(String path, Handler h, int id) {
		new ocrThread(path, h, id);
	}
	
	/**
	 * Starts itself in the constructor, so creating one is enough to run the request.
	 */
	private static class ocrThread extends Thread {
		private String mPath  = null;
		private Handler mParentHandler;
		private int mBackId;

		public ocrThread(String strPath, Handler h, int id) {
			mPath = strPath;
			mParentHandler = h;
			mBackId = id;
			this.start();
		}
		
		public void run() {
			String res = httpPost(StaticData.OCR_SEVER, mPath);
			Message msg = mParentHandler.obtainMessage();
			msg.what = mBackId;
			msg.obj = res;
			// The message is handled on the Handler's own looper thread, not on this worker
			// thread.
			mParentHandler.sendMessage(msg);
		}
	}

}
