/*
 * Places one shop on a map with latitude, longitude and shopinfo Strings. The coordinates must be
 * parsed to numbers before use, and the caller handles null or malformed values.
 */
package com.garnetix.migu.bean;

/**
 * 地图上的营业厅
 */
public class ShopMapBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String latitude;
	private String longitude;
	private String shopinfo;

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getShopinfo() {
		return shopinfo;
	}

	public void setShopinfo(String shopinfo) {
		this.shopinfo = shopinfo;
	}
}
