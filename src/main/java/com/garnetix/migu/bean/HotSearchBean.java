/*
 * Pairs a search term with its click count; clicks is kept as a String, so ordering by popularity
 * needs a numeric parse that allows for null.
 */
package com.garnetix.migu.bean;

/**
 * 热门搜索
 */
public class HotSearchBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String clicks;
	private String searchName;

	public String getClicks() {
		return clicks;
	}

	public void setClicks(String clicks) {
		this.clicks = clicks;
	}

	public String getSearchName() {
		return searchName;
	}

	public void setSearchName(String searchName) {
		this.searchName = searchName;
	}
}
