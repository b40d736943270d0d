/*
 * Wraps one UserBean in userinfo, which starts null since nothing fills it.
 */
package com.garnetix.migu.bean;

/**
 * Response for user
 * 
 */
public class UserResponse extends BaseResponse {

	private static final long serialVersionUID = -4334875737772460577L;
	public UserBean userinfo;

}
