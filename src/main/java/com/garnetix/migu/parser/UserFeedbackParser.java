/*
 * Parses the feedback reply for its status fields only, via parseMsg; no Detail is read.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.BaseResponse;
import com.garnetix.migu.bean.UserFeedbackResponse;

public class UserFeedbackParser extends BaseParser<BaseResponse> {

	/**
	 * Narrows the return type from BaseResponse.
	 */
	@Override
	public UserFeedbackResponse parse(String paramString) {
		UserFeedbackResponse lr = new UserFeedbackResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);
		return lr;
	}

}
