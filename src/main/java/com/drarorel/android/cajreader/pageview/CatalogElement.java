/*
 * Plain record for one catalog entry: page, title, nesting level, type, x and y.
 */
package com.drarorel.android.cajreader.pageview;

public class CatalogElement {

	public int Page;
	public String Title;
	public int Level;
	public int Type;
	public int x;
	public int y;
	
}
