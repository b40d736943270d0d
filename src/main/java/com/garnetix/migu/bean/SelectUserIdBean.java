/*
 * Holds one userId String, a text value distinct from the int id inherited from EntityBase.
 */
package com.garnetix.migu.bean;

/**
 * 设备用户
 */
public class SelectUserIdBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
