/*
 * Carries one schedule-news entry as four plain String fields behind getters and setters; each
 * stays null until set, and no value, the isTj flag included, is parsed or checked.
 */
package com.pelronex.gdt.bean;

public class SchedulenewsBean {

	private String  title;
	private String  picImage;
	private String  playUrl;
	private String  isTj;
	
	
	
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getPicImage() {
		return picImage;
	}
	public void setPicImage(String picImage) {
		this.picImage = picImage;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public String getIsTj() {
		return isTj;
	}
	public void setIsTj(String isTj) {
		this.isTj = isTj;
	}
	
}
