/*
 * Holds one cached page image: page, scale, pixmap, load priority, auto-mode flag, path and
 * disk-cache key.
 */
package com.drarorel.android.cajreader.pageview;

import com.drarorel.android.cajreader.PixmapObject;

public class ImageCacheObject 
{
	public float Scale;
	public int Page;
	public PixmapObject Image;
	// 图片缓存优先级，1-加载优先级高，0-加载优先级正常
	public int mPriority;
	public boolean mAutoMode;
	
	public String Path;
	public String key;
	
	public static final int PRIORITY_NORMAL = 0;
	public static final int PRIORITY_HIGH = 1;
}
