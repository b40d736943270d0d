/*
 * Carries a single advName String, returned as last set, or null before any set.
 */
package com.garnetix.migu.bean;

/**
 * 首页文字
 */
public class IndexTextBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String advName;

	public String getAdvName() {
		return advName;
	}

	public void setAdvName(String advName) {
		this.advName = advName;
	}
}
