/*
 * Carries a public list of ChannelBean entries named channelList.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class TopPicResponse extends BaseResponse{

	private static final long serialVersionUID = -4334875737772460577L;
	
	public List<ChannelBean> channelList;
	
	public TopPicResponse() {
		// The list starts empty, not null, so readers can iterate it at once.
		channelList = new ArrayList<ChannelBean>();
	}
}
