/*
 * Holds a category id and title as strings, with plain getters and setters.
 */
package com.garnetix.migu.bean;

/**
 * 直播分类
 */
public class ChannelCateBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String cateId;
	private String title;

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
