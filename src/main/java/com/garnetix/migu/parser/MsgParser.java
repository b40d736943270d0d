/*
 * When result is 0, copies ppass and userPhone from the Detail object into response.msgBean.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.MsgResponse;

public class MsgParser extends BaseParser<MsgResponse> {

	@Override
	public MsgResponse parse(String paramString) {
		MsgResponse response = new MsgResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);
		if (response.result == 0) {
			// Detail is read without a null check, so a reply with result 0 is expected to carry
			// it.
			JSONObject detail = jo.getJSONObject("Detail");
			response.msgBean.setPpass(detail.getString("ppass"));
			response.msgBean.setUserPhone(detail.getString("userPhone"));
		}
		return response;
	}

}
