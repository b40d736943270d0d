/*
 * Groups ChannelBean items under a cateId and title; onLineList starts as an empty ArrayList, so
 * getOnLineList returns non-null unless setOnLineList is given null.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页点播的一组节目
 */
public class MediaOnlineBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String cateId;
	private String title;
	private List<ChannelBean> onLineList = new ArrayList<ChannelBean>();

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

	public List<ChannelBean> getOnLineList() {
		return onLineList;
	}

	/**
	 * Stores the given reference rather than copying its items, so later changes to the caller's
	 * list show up here.
	 */
	public void setOnLineList(List<ChannelBean> onLineList) {
		this.onLineList = onLineList;
	}
}
