/*
 * Holds one exchange record as eight String properties with plain getters and setters. integral
 * and intime are stored as text, not as numbers or dates, so any arithmetic or sorting needs a
 * parse first and must allow for null.
 */
package com.garnetix.migu.bean;

/**
 * 积分兑换记录
 */
public class ExchangeHistoryBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String exchangeId;
	private String integral;
	private String intime;
	private String typeId;
	private String title;
	private String desc;
	/**
	 * img_url and cost_name keep their underscores in the accessors, getImg_url and getCost_name,
	 * so any mapping by property name must use those exact spellings.
	 */
	private String img_url;
	private String cost_name;

	public String getExchangeId() {
		return exchangeId;
	}

	public void setExchangeId(String exchangeId) {
		this.exchangeId = exchangeId;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getCost_name() {
		return cost_name;
	}

	public void setCost_name(String cost_name) {
		this.cost_name = cost_name;
	}
}
