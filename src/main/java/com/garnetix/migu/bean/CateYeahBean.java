/*
 * Holds a year id and name as strings, with plain getters and setters.
 */
package com.garnetix.migu.bean;

/**
 * 点播分类的年代
 */
public class CateYeahBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String yearId;
	private String yearName;

	public String getYearId() {
		return yearId;
	}

	public void setYearId(String yearId) {
		this.yearId = yearId;
	}

	public String getYearName() {
		return yearName;
	}

	public void setYearName(String yearName) {
		this.yearName = yearName;
	}
}
