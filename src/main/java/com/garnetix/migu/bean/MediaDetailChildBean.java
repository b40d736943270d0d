/*
 * Holds one episode entry as title, orderNumber and playUrl Strings. orderNumber is text, so
 * sorting episodes by it as strings puts "10" before "2" unless the caller parses it first.
 */
package com.garnetix.migu.bean;

/**
 * 剧集
 */
public class MediaDetailChildBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String title;
	private String orderNumber;
	private String playUrl;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
}
