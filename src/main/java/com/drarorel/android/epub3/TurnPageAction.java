/*
 * Turns a page or a whole chapter on the WebViewActivity passed as the first argument, going right
 * when forward and left otherwise. Page turns also pass the screen site and a pair of integers.
 */
package com.drarorel.android.epub3;

import org.readium.sdk.android.launcher.WebViewActivity;

public class TurnPageAction extends BAction 
{

	public enum SITE {
		TOP,
		MIDDLE, 
		BOTTOM
	}
	

	
	private final boolean mChapter;
	private final boolean mForward;
	private SITE mSite;
	
	TurnPageAction(boolean chapter, boolean forward, SITE site)
	{
		mChapter = chapter;
		mForward = forward;
		mSite = site;
	}
	@Override
	protected void run(Object... args)
	{

		if(args.length > 0 && args[0] instanceof WebViewActivity) {
			WebViewActivity activity = (WebViewActivity)args[0];
			if(mChapter) {
				if(mForward == false)
					activity.chapterLeft();
				else
					activity.chapterRight();
					
			} else {
				// With at least four arguments, args[2] and args[3] go to the page turn, and
				// nothing happens if args[2] is not an Integer. With fewer arguments, 0 and 0 are
				// passed instead.
				if(args.length >= 4) {
					if(args[2] instanceof Integer == false)
						return;
					if(mForward == false)
						activity.pageLeft(mSite,(Integer)args[2], (Integer)args[3]);
					else
						activity.pageRight(mSite,(Integer)args[2], (Integer)args[3]);
				} else {
					if(mForward == false)
						activity.pageLeft(mSite,0, 0);
					else
						activity.pageRight(mSite,0, 0);
				}
			}
		}
	}
	@Override
	public boolean isEnabled(Object... args)
	{
		// The action reports itself enabled whatever arguments it is given.
		return true;
	}

}
