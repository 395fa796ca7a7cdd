/*
 * A ScrollView that forwards scroll position changes to view1, a PageRender.MyView, and skips
 * calls where the position equals the last one it forwarded. view1 must be set before the first
 * scroll.
 */
package com.drarorel.android.cajreader.pageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.drarorel.android.cajreader.PageRender;

public class MyScrollView extends ScrollView{
	protected String TAG = MyScrollView.class.getSimpleName();

	public PageRender.MyView view1;
	
	public MyScrollView(Context context) {
		super(context);
		init(context);
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
	}

	protected void onScrollChanged(int l, int t, int oldl, int oldt)
	{
		super.onScrollChanged(l, t, oldl, oldt);
		// Compares with the last forwarded position, not with oldl and oldt; both start at 0.
		if(l !=old_l || t !=old_t)
		{
			view1.onScrollChanged(l, t, oldl, oldt);
			old_l = l;
			old_t = t;
		}
	}
	
	private int old_l=0;
	private int old_t=0;
	

}
