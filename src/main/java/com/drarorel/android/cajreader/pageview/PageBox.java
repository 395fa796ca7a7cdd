/*
 * Holds a page's bounds, two scale factors and the display rectangle rcBox, with helpers that
 * measure rcBox or offset page bounds by it.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;

/** 
* [计算页面各种显示拉伸时相关页面尺寸数据] 
*/
public class PageBox implements Cloneable {
	
	public float scale;       // 原始比例 
	public float scaleF;      // 当前显示比例
	
	public int left, top, right, bottom;  // 页面大小
	public Rect rcBox  = new Rect();      // 显示区域

	int width() {
		return rcBox.right - rcBox.left;
	}
	int height() {
		return rcBox.bottom - rcBox.top;
	}
	Point TopLeft() {
		return new Point(rcBox.left, rcBox.top);
	}
	Point BottomRight() {
		return new Point(rcBox.right, rcBox.bottom);
	}
	
	public int contentLeft() {
		return left + rcBox.left;
	}
	public int contentTop() {
		return top + rcBox.top;
	}
	
	public void setRect(float  x1, float y1, float x2, float y2) {
		rcBox.set((int)x1, (int)y1, (int)x2, (int)y2);
	}
	
	/**
	 * Tests the inclusive page bounds, not rcBox.
	 */
	public boolean contains(int x, int y) {
		return x >= left && x <= right && y >= top && y <= bottom;
	}

	/**
	 * Object.clone copies field values, so the clone shares the same rcBox Rect; changing one
	 * changes the other.
	 */
	public PageBox clone() {
		PageBox o = null;
		try {
			o = (PageBox)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
