/*
 * Response with no fields of its own, relying entirely on the inherited status and paging fields.
 */
package com.garnetix.migu.bean;

public class PhoneVoteResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;
}
