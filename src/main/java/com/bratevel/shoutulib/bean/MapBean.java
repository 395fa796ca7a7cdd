/*
 * Serializable holder for one map point: a title, an address, and latitude and longitude kept as
 * strings.
 */
package com.bratevel.shoutulib.bean;

import java.io.Serializable;

//百度地图
public class MapBean implements Serializable {
	public String title;//标题
	public String place;//详细地址
	public String lat;//纬度
	public String lng;//经度
	public MapBean(String title, String place, String lat, String lng) {
		super();
		this.title = title;
		this.place = place;
		this.lat = lat;
		this.lng = lng;
	}
}
