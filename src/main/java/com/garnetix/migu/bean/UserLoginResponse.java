/*
 * Carries one UserLoginBean for the login reply.
 */
package com.garnetix.migu.bean;

public class UserLoginResponse extends BaseResponse {

	private static final long serialVersionUID = -4334875737772460577L;

	public UserLoginBean mLoginBean;

	public UserLoginResponse() {
		// Filled here, so a new response never starts with a null bean.
		mLoginBean = new UserLoginBean();
	}
}
