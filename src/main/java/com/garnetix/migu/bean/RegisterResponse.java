/*
 * Response whose RegisterBean exists from construction, so callers can read it without a null
 * check.
 */
package com.garnetix.migu.bean;

public class RegisterResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;
	public RegisterBean registerBean = new RegisterBean();

}
