/*
 * Bean describing one live channel with every field held as a string, null until set. Each
 * accessor only stores or returns the value, with no parsing, so counts and times stay as text.
 */
package com.garnetix.migu.bean;

public class LiveChannelBean extends EntityBase {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -8881061377047076705L;
	/**
	 * Kept as text, so sorting or summing click counts needs a parse by the caller, which must
	 * handle null and non-numeric values.
	 */
	private String clicks;
	private String channelName;
	/**
	 * Nothing in the bean checks that the id is present or unique among instances.
	 */
	private String channelId;
	private String channelPic;// 频道logo
	private String channelPlayingTime;// 正在播放时间
	private String channelPlayingName;// 正在播放信息
	private String channelNextTime;// 即将播放时间
	private String channelNextName;// 即将播放信息
	private String channelPlayingPic;// 正在播放的节目图片

	public String getClicks() {
		return clicks;
	}

	public void setClicks(String clicks) {
		this.clicks = clicks;
	}

	public String getChannelName() {
		return channelName;
	}

	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getChannelPic() {
		return channelPic;
	}

	public void setChannelPic(String channelPic) {
		this.channelPic = channelPic;
	}

	public String getChannelPlayingTime() {
		return channelPlayingTime;
	}

	public void setChannelPlayingTime(String channelPlayingTime) {
		this.channelPlayingTime = channelPlayingTime;
	}

	public String getChannelPlayingName() {
		return channelPlayingName;
	}

	public void setChannelPlayingName(String channelPlayingName) {
		this.channelPlayingName = channelPlayingName;
	}

	public String getChannelNextTime() {
		return channelNextTime;
	}

	public void setChannelNextTime(String channelNextTime) {
		this.channelNextTime = channelNextTime;
	}

	public String getChannelNextName() {
		return channelNextName;
	}

	public void setChannelNextName(String channelNextName) {
		this.channelNextName = channelNextName;
	}

	public String getChannelPlayingPic() {
		return channelPlayingPic;
	}

	public void setChannelPlayingPic(String channelPlayingPic) {
		this.channelPlayingPic = channelPlayingPic;
	}
}
