/*
 * Forwards one image-toolbar operation to the WebViewActivity passed as the first run parameter
 * and ignores calls without one. It reports itself enabled whatever the parameters.
 */
package com.drarorel.android.epub3;

import org.readium.sdk.android.launcher.WebViewActivity;

public class ImageSelectionAction extends BAction {
	public static enum ACTION_TYPE{
		SAVE,
		SEARCH,
		SHARE,
		COPY,
		CLOSE;
	}
	private ACTION_TYPE mType;
	
	ImageSelectionAction(ACTION_TYPE type){
		mType = type;
	}
	
	@Override
	protected void run(Object... params) {
		if(params.length > 0 && params[0] instanceof WebViewActivity){
			final WebViewActivity activity = (WebViewActivity) params[0];
			activity.doImageSelectionAction(mType);
		}
	}

	@Override
	public boolean isEnabled(Object... params) {
		return true;
	}
}
