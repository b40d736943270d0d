/*
 * Reads the rule text: when Detail is an object, its content string goes into a new PhotoRuleBean
 * stored as response.photoRule, regardless of result.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.PhotoRuleBean;
import com.garnetix.migu.bean.PhotoRuleResponse;

/**
 * 规则说明
 * 
 * 
 */
public class PhotoRuleParser extends BaseParser<PhotoRuleResponse> {

	@Override
	public PhotoRuleResponse parse(String paramString) {
		PhotoRuleResponse response = new PhotoRuleResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);
		JSONObject detail = jo.getJSONObject("Detail");
		if (detail != null) {
			// The bean is created only here, so without Detail photoRule stays as the response
			// created it.
			response.photoRule = new PhotoRuleBean();
			response.photoRule.setContent(detail.getString("content"));
		}
		return response;
	}

}
