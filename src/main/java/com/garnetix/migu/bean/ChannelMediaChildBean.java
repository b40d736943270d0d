/*
 * Bean pairing an order number and a media id with an EpgBean. All three are null until set, and
 * the setters store references as given.
 */
package com.garnetix.migu.bean;

public class ChannelMediaChildBean extends EntityBase {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -8391624578292769336L;
	private String OrderNumber;
	private String mediaId;
	private EpgBean epgBean;

	public String getOrderNumber() {
		return OrderNumber;
	}

	/**
	 * Assigns without this, which works because the parameter differs from the field only in the
	 * case of its first letter.
	 */
	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}

	public String getMediaId() {
		return mediaId;
	}

	public void setMediaId(String mediaId) {
		this.mediaId = mediaId;
	}

	public EpgBean getEpgBean() {
		return epgBean;
	}

	public void setEpgBean(EpgBean epgBean) {
		this.epgBean = epgBean;
	}
}
