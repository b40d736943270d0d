/*
 * Response whose MsgBean is created up front, so it is non-null unless reassigned.
 */
package com.garnetix.migu.bean;

public class MsgResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -3426477571434234406L;

	public MsgBean msgBean = new MsgBean();

}
