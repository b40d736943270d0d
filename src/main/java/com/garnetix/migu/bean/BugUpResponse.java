/*
 * Response with no fields beyond those inherited from BaseResponse, under its own fixed
 * serialVersionUID.
 */
package com.garnetix.migu.bean;

public class BugUpResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -3426477571434234406L;

}
