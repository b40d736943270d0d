/*
 * Holds one mall item's fields as strings, with getters and setters and no other logic.
 */
package com.garnetix.migu.bean;

/**
 * 积分商品
 */
public class CargoBean extends EntityBase {

	/**
	 * Fixed serialVersionUID for Java serialization; changing it makes older serialized instances
	 * unreadable.
	 */
	private static final long serialVersionUID = 1L;

	private String cargoId;
	private String cost_name;
	private String cost_desc;
	private String integral;
	private String img_url;
	private String intime;
	private String is_new;

	public String getCargoId() {
		return cargoId;
	}

	public void setCargoId(String cargoId) {
		this.cargoId = cargoId;
	}

	public String getCost_name() {
		return cost_name;
	}

	public void setCost_name(String cost_name) {
		this.cost_name = cost_name;
	}

	public String getCost_desc() {
		return cost_desc;
	}

	public void setCost_desc(String cost_desc) {
		this.cost_desc = cost_desc;
	}

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getImg_url() {
		return img_url;
	}

	public void setImg_url(String img_url) {
		this.img_url = img_url;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
	}

	public String getIs_new() {
		return is_new;
	}

	public void setIs_new(String is_new) {
		this.is_new = is_new;
	}
}
