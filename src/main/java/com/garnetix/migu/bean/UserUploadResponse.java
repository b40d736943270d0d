/*
 * Carries a list of UserUploadBean entries plus one UserInfoBean.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class UserUploadResponse extends BaseResponse {

	private static final long serialVersionUID = -4334875737772460577L;
	
	public List<UserUploadBean> userUploadList;
	public UserInfoBean userInfo; 

	public UserUploadResponse() {
		// Both fields are filled here, so neither is null on a new response.
		userUploadList = new ArrayList<UserUploadBean>();
		userInfo = new UserInfoBean();
	}
}
