/*
 * Collects the values of an account being created: userPhone, userPassword, ppass and userScore,
 * all Strings stored as given. Nothing here checks that phone, password or ppass meet any format,
 * so callers validate before setting them.
 */
package com.garnetix.migu.bean;

/**
 * 注册中的用户
 */
public class UserRegisterBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String userPhone;
	private String userPassword;
	private String ppass;
	private String userScore;

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserPassword() {
		return userPassword;
	}

	public void setUserPassword(String userPassword) {
		this.userPassword = userPassword;
	}

	public String getPpass() {
		return ppass;
	}

	public void setPpass(String ppass) {
		this.ppass = ppass;
	}

	public String getUserScore() {
		return userScore;
	}

	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}
}
