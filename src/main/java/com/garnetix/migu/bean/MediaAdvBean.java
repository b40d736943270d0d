/*
 * Bean with three string fields for an advert path, time and type, each null until set.
 */
package com.garnetix.migu.bean;

public class MediaAdvBean extends EntityBase {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -7544715568147912894L;
	private String advPath;
	/**
	 * The time is text, so any numeric use needs a parse by the caller, which must cope with null.
	 */
	private String advTime;
	private String advType;

	public String getAdvPath() {
		return advPath;
	}

	public void setAdvPath(String advPath) {
		this.advPath = advPath;
	}

	public String getAdvType() {
		return advType;
	}

	public void setAdvType(String advType) {
		this.advType = advType;
	}

	public String getAdvTime() {
		return advTime;
	}

	public void setAdvTime(String advTime) {
		this.advTime = advTime;
	}
}
