/*
 * Base page layout holding a content rectangle and total size, both starting empty; its layout,
 * paging and visible-page methods do nothing here.
 */
package com.drarorel.android.cajreader;

import android.graphics.Rect;

import com.drarorel.android.cajreader.pageview.LayoutObject;

import java.util.List;

public class PageLayout {

	public class Size {
		public int width;
		public int height;
		
		public Size(int width, int height) {
			super();
			this.width = width;
			this.height = height;
		}
	}
	
	public PageLayout() {
		this.contentRect = new Rect();
		this.szTotal = new Size(0, 0);
	}
	public Rect getContentRect() {
		return contentRect;
	}
	
	public void layoutPages(PageRender view) {
		// TODO: 由子类实现
	}
	public void calcViewPage(PageRender view, int zoom, int angle) {
		// TODO:  由子类实现
	}
	public void turnToPage(PageRender view, int zoom, int angle, int dir)
	{
		
	}

	public void turnToPageQuick(PageRender view, int zoom, int angle, int dir)
	{
		
	}
	public void getViewPages(PageRender view, Rect rcView, List<LayoutObject> layouts) {
		
	}
	/**
	 * Multiplies before dividing in float, e.g. mulDiv(200, 150, 100) gives 300; a c of zero
	 * yields infinity or NaN, not an exception.
	 */
	public static float mulDiv(float a, float b, float c)
	{
		return a*b / c;
	}
	
	public Rect contentRect;
	public Size szTotal;
}
