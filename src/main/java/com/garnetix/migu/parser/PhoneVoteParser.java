/*
 * Like PhoneClicksParser, passes only the parsed object to parseMsg and reads no Detail, so the
 * response carries only what parseMsg sets.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.PhoneVoteResponse;

/**
 * 用户点赞
 * 
 * 
 */
public class PhoneVoteParser extends BaseParser<PhoneVoteResponse> {

	@Override
	public PhoneVoteResponse parse(String paramString) {
		PhoneVoteResponse response = new PhoneVoteResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);
		return response;
	}
}
