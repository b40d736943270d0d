/*
 * Groups a category id and title with its LiveChannelBean list, using plain getters and setters.
 */
package com.garnetix.migu.bean;

import java.util.List;

/**
 * 直播热播的一组频道
 */
public class ChannelIndexBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String cateId;
	private String title;
	/**
	 * Stays null until it is set, so callers get null from getChannelList rather than an empty
	 * list.
	 */
	private List<LiveChannelBean> channelList;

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

	public List<LiveChannelBean> getChannelList() {
		return channelList;
	}

	public void setChannelList(List<LiveChannelBean> channelList) {
		this.channelList = channelList;
	}
}
