/*
 * Runs one general reader command by handing its GACODE, together with every run parameter, to the
 * WebViewActivity given as the first parameter. Without such a first parameter the call does
 * nothing.
 */
package com.drarorel.android.epub3;

import org.readium.sdk.android.launcher.WebViewActivity;

public class GeneralAction extends BAction {
	public static enum GACODE{
		BACK,
		DAY,
		NIGHT,
		INC_FONT,
		DEC_FONT,
		CATALOG,
		TTS,	
		TTS_PLAY_PAUSE,
		TTS_STOP,
		TTS_SETTINGS,
		SEARCH_NEXT,
		SEARCH_PREV,
		SEARCH_CLOSE,
		SEARCH,
		PREFERENCES,
		COMMENT,
		SHARE_FILE,
		SCREEN_SHOT;
	}
	
	private GACODE mCode;
	GeneralAction(GACODE code){
		mCode = code;
	}
	
	@Override
	protected void run(Object... params) {
		if(params.length > 0 && params[0] instanceof WebViewActivity){
			final WebViewActivity activity = (WebViewActivity) params[0];
			activity.doGeneralAction(mCode, params);
		}
	}

}
