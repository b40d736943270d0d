/*
 * Holds one reminder as eight Strings covering the epg entry (epgId, epgName, imageUrl), its
 * channel (channelId, channelName, channelImageUrl) and two time values, timeDate and timeCreat.
 * Nothing here parses or checks the times, so scheduling code must convert them itself and decide
 * what to do with null or malformed text.
 */
package com.garnetix.migu.bean;

/**
 * 节目提醒
 */
public class TimeBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	/**
	 * timeDate and timeCreat are independent; setting one never updates the other.
	 */
	private String timeDate;
	private String epgId;
	private String epgName;
	private String timeCreat;
	private String channelId;
	private String imageUrl;
	private String channelName;
	private String channelImageUrl;

	public String getTimeDate() {
		return timeDate;
	}

	public void setTimeDate(String timeDate) {
		this.timeDate = timeDate;
	}

	public String getEpgId() {
		return epgId;
	}

	public void setEpgId(String epgId) {
		this.epgId = epgId;
	}

	public String getEpgName() {
		return epgName;
	}

	public void setEpgName(String epgName) {
		this.epgName = epgName;
	}

	public String getTimeCreat() {
		return timeCreat;
	}

	public void setTimeCreat(String timeCreat) {
		this.timeCreat = timeCreat;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelImageUrl() {
		return channelImageUrl;
	}

	public void setChannelImageUrl(String channelImageUrl) {
		this.channelImageUrl = channelImageUrl;
	}
}
