/*
 * Holds an area id and name as strings, with plain getters and setters.
 */
package com.garnetix.migu.bean;

/**
 * 点播分类的地区
 */
public class CateAreaBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String areaId;
	private String areaName;

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}
}
