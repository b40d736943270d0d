/*
 * Response whose one bean is created up front, so it is non-null unless reassigned.
 */
package com.garnetix.migu.bean;

public class InviteExplainResponse extends BaseResponse {
	public InviteExplainBean inviteExplainBean = new InviteExplainBean();
}
