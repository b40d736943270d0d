/*
 * Holds one mall ad slot's fields as strings, with getters and setters and no other logic.
 */
package com.garnetix.migu.bean;

/**
 * 广告位（积分商城）
 */
public class CargoADVBean extends EntityBase {

	/**
	 * Fixed serialVersionUID for Java serialization; changing it makes older serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String cargoADVId;
	private String advName;
	private String advPic;
	private String advType;
	private String advId;
	private String clickUrl;
	private String channelCate;
	private String mediaCate;

	public String getCargoADVId() {
		return cargoADVId;
	}

	public void setCargoADVId(String cargoADVId) {
		this.cargoADVId = cargoADVId;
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

	public String getAdvId() {
		return advId;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public String getClickUrl() {
		return clickUrl;
	}

	public void setClickUrl(String clickUrl) {
		this.clickUrl = clickUrl;
	}

	public String getChannelCate() {
		return channelCate;
	}

	public void setChannelCate(String channelCate) {
		this.channelCate = channelCate;
	}

	public String getMediaCate() {
		return mediaCate;
	}

	public void setMediaCate(String mediaCate) {
		this.mediaCate = mediaCate;
	}
}
