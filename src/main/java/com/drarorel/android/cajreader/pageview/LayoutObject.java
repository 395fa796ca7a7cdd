/*
 * Describes one visible page for drawing: its number, scale, size, box and two view origins.
 */
package com.drarorel.android.cajreader.pageview;

import android.graphics.Point;
import android.graphics.Rect;

public class LayoutObject
{
	public Rect box = new Rect();
	public Point ptViewOrg = new Point();
	public Point ptViewOrg1 = new Point();
	public float scale;
	public int page;
	int type;
	public int width;
	public int height;
}
