/*
 * Wraps one keyword String; the inherited int id is the only other state it has.
 */
package com.garnetix.migu.bean;

/**
 * 搜索历史（存库）
 */
public class HistorySearch extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String keyword;

	public String getKeyword() {
		return keyword;
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}
}
