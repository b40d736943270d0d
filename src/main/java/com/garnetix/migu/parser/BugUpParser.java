/*
 * Parses a response that carries only the common envelope, filling a BugUpResponse through
 * parseMsg and nothing else.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.BugUpResponse;

public class BugUpParser extends BaseParser<BugUpResponse> {

	@Override
	public BugUpResponse parse(String paramString) {
		BugUpResponse lr = new BugUpResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);
		return lr;
	}

}
