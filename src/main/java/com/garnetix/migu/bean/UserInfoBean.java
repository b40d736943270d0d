/*
 * Holds four profile Strings: userName, userPhone, userSelfName and userTrueName. They are
 * independent and unchecked, so none is guaranteed to be non-null, trimmed or in any phone or name
 * format; a form that edits them should validate before calling the setters.
 */
package com.garnetix.migu.bean;

/**
 * 摄影大赛用户资料
 */
public class UserInfoBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String userName;
	private String userPhone;
	private String userSelfName;
	private String userTrueName;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserSelfName() {
		return userSelfName;
	}

	public void setUserSelfName(String userSelfName) {
		this.userSelfName = userSelfName;
	}

	public String getUserTrueName() {
		return userTrueName;
	}

	public void setUserTrueName(String userTrueName) {
		this.userTrueName = userTrueName;
	}
}
