/*
 * Holds one saved entry as four Strings: title, description, videoType and picImage. videoType is
 * free text with no fixed values checked here, and picImage is plain text that this class never
 * loads or validates.
 */
package com.garnetix.migu.bean;

/**
 * 下载记录（存库）
 */
public class MyUserBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String title;
	private String description;
	private String videoType;
	private String picImage;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getPicImage() {
		return picImage;
	}

	public void setPicImage(String picImage) {
		this.picImage = picImage;
	}
}
