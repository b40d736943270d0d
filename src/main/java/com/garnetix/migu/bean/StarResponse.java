/*
 * Carries a public list of StarBean entries.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class StarResponse extends BaseResponse{

	private static final long serialVersionUID = -4334875737772460577L;
	
	public List<StarBean> starList;
	
	public StarResponse() {
		// The list starts empty, not null, so readers can iterate it.
		starList = new ArrayList<StarBean>();
	}
}
