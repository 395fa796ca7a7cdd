/*
 * Serializable data holder for a guide entry's id, text, isdir flag and image URL.
 */
package com.bratevel.shoutulib.bean;

import java.io.Serializable;

//   首页 轮播图 下的 动画
public class HomeReaderGuideBean implements Serializable {

	public String id;
	public String text;
	public String isdir;
	public String imageurl;
}
