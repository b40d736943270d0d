/*
 * Holds one package offer as four Strings: proId, pPrice, pSize and sendSmsContent. Price and size
 * are text, not numbers, so comparing or summing them needs a parse. Their accessors keep the
 * lower-case p, as getpPrice and setpSize.
 */
package com.garnetix.migu.bean;

/**
 * 流量包
 */
public class LiuliangOrderBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String proId;
	private String pPrice;
	private String pSize;
	private String sendSmsContent;

	public String getProId() {
		return proId;
	}

	public void setProId(String proId) {
		this.proId = proId;
	}

	public String getpPrice() {
		return pPrice;
	}

	public void setpPrice(String pPrice) {
		this.pPrice = pPrice;
	}

	public String getpSize() {
		return pSize;
	}

	public void setpSize(String pSize) {
		this.pSize = pSize;
	}

	public String getSendSmsContent() {
		return sendSmsContent;
	}

	public void setSendSmsContent(String sendSmsContent) {
		this.sendSmsContent = sendSmsContent;
	}
}
