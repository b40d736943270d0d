/*
 * Holds a pushed message as five independent Strings: type, k, channelId, mediaId and playUrl. A
 * handler must null-check whichever ones it reads, and playUrl is kept as text, never parsed into
 * a URL here.
 */
package com.garnetix.migu.bean;

/**
 * 推送消息
 */
public class JpushBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String type;
	private String k;
	private String channelId;
	private String mediaId;
	private String playUrl;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getK() {
		return k;
	}

	public void setK(String k) {
		this.k = k;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
}
