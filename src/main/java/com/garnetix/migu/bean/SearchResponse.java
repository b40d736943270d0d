/*
 * Carries a public list of ChannelBean search results.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class SearchResponse extends BaseResponse{

	private static final long serialVersionUID = -4334875737772460577L;
	
	public List<ChannelBean> searchList;
	
	public SearchResponse() {
		// The list starts empty, not null, so readers can iterate it at once.
		searchList = new ArrayList<ChannelBean>();
	}
}
