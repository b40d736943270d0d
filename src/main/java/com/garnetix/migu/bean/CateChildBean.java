/*
 * Holds a child id and title as strings, with plain getters and setters.
 */
package com.garnetix.migu.bean;

/**
 * 点播分类的子类型
 */
public class CateChildBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String childId;
	private String title;

	public String getChildId() {
		return childId;
	}

	public void setChildId(String childId) {
		this.childId = childId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
