/*
 * Holds one program's fields, mostly strings, with getters and setters and no other logic.
 */
package com.garnetix.migu.bean;

/**
 * 点播节目；观看记录也按它存库
 */
public class ChannelBean extends EntityBase {

	/**
	 * Fixed serialVersionUID for Java serialization; changing it makes older serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String description;
	private String mediaId;
	private String picImage;
	private String playUrl;
	private String title;
	private String videoType;
	private String childUptime;
	private String clicks;
	/**
	 * The only numeric field; it defaults to 0 until it is set.
	 */
	private int watchTime;

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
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

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getVideoType() {
		return videoType;
	}

	public void setVideoType(String videoType) {
		this.videoType = videoType;
	}

	public String getChildUptime() {
		return childUptime;
	}

	public void setChildUptime(String childUptime) {
		this.childUptime = childUptime;
	}

	public String getClicks() {
		return clicks;
	}

	public void setClicks(String clicks) {
		this.clicks = clicks;
	}

	public int getWatchTime() {
		return watchTime;
	}

	public void setWatchTime(int watchTime) {
		this.watchTime = watchTime;
	}
}
