/*
 * User record for the xUtils database layer, in which each field tagged @Column names the table
 * column it maps to.
 */
package com.garnetix.migu.bean;

import com.lidroid.xutils.db.annotation.Column;

/**
 * 用户Bean
 * 
 */
public class UserBean extends EntityBase {

	private static final long serialVersionUID = -8881061377047076705L;

	/**
	 * The string in each annotation is the column name; changing one makes the field map to a
	 * different column than rows already stored.
	 */
	@Column(column = "mediaId")
	private String mediaId;
	@Column(column = "picImage")
	private String picImage;
	/**
	 * watchTime is the only int field, so it reads 0 when never set, while the String fields read
	 * null.
	 */
	@Column(column = "watchTime")
	private int watchTime;
	@Column(column = "title")
	private String title;
	@Column(column = "playUrl")
	private String playUrl;
	/**
	 * The underscore appears in the field, the column and the accessors getUser_id and setUser_id
	 * alike.
	 */
	@Column(column = "user_id")
	private String user_id;
	@Column(column = "userScore")
	private String userScore;
	private String tag;

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getUserScore() {
		return userScore;
	}

	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setPicImage(String picImage) {
		this.picImage = picImage;
	}

	public String getPicImage() {
		return picImage;
	}

	public void setWatchTime(int watchTime) {
		this.watchTime = watchTime;
	}

	public int getWatchTime() {
		return watchTime;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getPlayUrl() {
		return playUrl;
	}

}
