/*
 * Pairs a userPhone with a ppass String; both are stored as given, with no format check or
 * trimming.
 */
package com.garnetix.migu.bean;

/**
 * 短信验证码
 */
public class MsgBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String ppass;
	private String userPhone;

	public String getPpass() {
		return ppass;
	}

	public void setPpass(String ppass) {
		this.ppass = ppass;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
}
