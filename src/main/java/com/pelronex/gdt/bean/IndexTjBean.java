package com.pelronex.gdt.bean;


/**
 * One home banner item: its picture, its target (a video or a page, by checkType) and title.
 */
public class IndexTjBean {
	private String picPath;
	private String playUrl;
	private String title;
	private String checkType;

	public String getPicPath() {
		return picPath;
	}

	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCheckType() {
		return checkType;
	}

	public void setCheckType(String checkType) {
		this.checkType = checkType;
	}
}
