/*
 * Carries a single userId String, separate from the inherited int id.
 */
package com.garnetix.migu.bean;

/**
 * 注册结果
 */
public class RegisterBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String userId;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
