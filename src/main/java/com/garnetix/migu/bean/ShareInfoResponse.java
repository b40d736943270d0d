/*
 * Carries a public list of ShareInfoBean entries.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareInfoResponse extends BaseResponse {

	private static final long serialVersionUID = -4334875737772460577L;
	
	public List<ShareInfoBean> shareInfoBeans;
	
	public ShareInfoResponse() {
		// The list starts empty, not null, so readers can iterate it without a null check.
		shareInfoBeans = new ArrayList<ShareInfoBean>();
	}
}
