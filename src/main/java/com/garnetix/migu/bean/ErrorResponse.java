/*
 * Response adding one ErrorBean field, which stays null until something assigns it.
 */
package com.garnetix.migu.bean;

public class ErrorResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = 3771218043667785701L;
	public ErrorBean errorinfo;
}
