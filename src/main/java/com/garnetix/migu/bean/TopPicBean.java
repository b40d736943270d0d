/*
 * Holds one entry as five Strings: advId, advName, advPic, advType and clickUrl. advType is not
 * restricted to any values here and clickUrl may be null, so click handling must check both before
 * acting.
 */
package com.garnetix.migu.bean;

/**
 * 轮播图
 */
public class TopPicBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String advId;
	private String advName;
	private String advPic;
	private String advType;
	private String clickUrl;

	public String getAdvId() {
		return advId;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public String getAdvName() {
		return advName;
	}

	public void setAdvName(String advName) {
		this.advName = advName;
	}

	public String getAdvPic() {
		return advPic;
	}

	public void setAdvPic(String advPic) {
		this.advPic = advPic;
	}

	public String getAdvType() {
		return advType;
	}

	public void setAdvType(String advType) {
		this.advType = advType;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}
}
