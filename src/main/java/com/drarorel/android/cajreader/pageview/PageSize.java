/*
 * An integer width and height pair, cx and cy; the no-argument constructor starts both at zero.
 */
package com.drarorel.android.cajreader.pageview;

/** 
* [计算页面各种显示拉伸时相关页面尺寸数据] 
*/
public class PageSize implements Cloneable {
	public int cx, cy;
	
	public PageSize(int pcx, int pcy) {
		cx = pcx;
		cy = pcy;
	}
	
	public PageSize() {
		cx = 0;
		cy = 0;
	}
	
	public PageSize clone() {
		PageSize o = null;
		try {
			o = (PageSize)super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}
		return o;
	}
}
