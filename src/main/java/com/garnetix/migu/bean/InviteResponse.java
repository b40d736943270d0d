/*
 * Response with an empty state list and an int total that reads 0 until set.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class InviteResponse extends BaseResponse {
	public List<InviteStateBean> inviteStateBeans = new ArrayList<InviteStateBean>();
	public int total_score;
}
