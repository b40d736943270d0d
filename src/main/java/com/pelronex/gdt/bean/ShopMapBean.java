package com.pelronex.gdt.bean;


/**
 * One shop (hall) on the map: its position and address.
 */
public class ShopMapBean {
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
