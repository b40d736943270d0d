/*
 * Response whose OpenPicBean is built at construction, so readers can skip a null check.
 */
package com.garnetix.migu.bean;

public class OpenPicResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = 2487648052333648115L;

	public OpenPicBean openPic = new OpenPicBean();
}
