/*
 * Holds a shop record as eight independent String properties on top of what it inherits from
 * EntityBase; each getter returns exactly what its setter last stored, or null before any set, and
 * no field is parsed, trimmed or checked against another.
 */
package com.garnetix.migu.bean;

/**
 * 营业厅
 */
public class CompanyBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String shopName;
	private String shopAddress;
	private String shopOpentime;
	private String shopTelphone;
	private String shopArea;
	private String shopBiz;
	/**
	 * Longitude and latitude are kept as text, so a caller that needs numbers must parse them
	 * itself and handle null or malformed values.
	 */
	private String longitude;
	private String latitude;

	public String getShopName() {
		return shopName;
	}

	public void setShopName(String shopName) {
		this.shopName = shopName;
	}

	public String getShopAddress() {
		return shopAddress;
	}

	public void setShopAddress(String shopAddress) {
		this.shopAddress = shopAddress;
	}

	public String getShopOpentime() {
		return shopOpentime;
	}

	public void setShopOpentime(String shopOpentime) {
		this.shopOpentime = shopOpentime;
	}

	public String getShopTelphone() {
		return shopTelphone;
	}

	public void setShopTelphone(String shopTelphone) {
		this.shopTelphone = shopTelphone;
	}

	public String getShopArea() {
		return shopArea;
	}

	public void setShopArea(String shopArea) {
		this.shopArea = shopArea;
	}

	public String getShopBiz() {
		return shopBiz;
	}

	public void setShopBiz(String shopBiz) {
		this.shopBiz = shopBiz;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
}
