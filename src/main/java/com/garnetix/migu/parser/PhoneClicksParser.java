/*
 * Only the shared status fields are parsed, through parseMsg. The rest of the reply, Detail
 * included, is ignored, so the response carries nothing else.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.PhoneClicksResponse;

/**
 * 记录点击次数
 * 
 * 
 */
public class PhoneClicksParser extends BaseParser<PhoneClicksResponse> {

	@Override
	public PhoneClicksResponse parse(String paramString) {
		PhoneClicksResponse response = new PhoneClicksResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);
		return response;
	}

}
