/*
 * Carries one SelectUserIdBean for the reply.
 */
package com.garnetix.migu.bean;

public class SelectUserIdResponse extends BaseResponse {

	private static final long serialVersionUID = -4334875737772460577L;

	public SelectUserIdBean userIdBean;

	public SelectUserIdResponse() {
		// Filled here, so a new response never starts with a null bean.
		userIdBean = new SelectUserIdBean();
	}
}
