/*
 * When result is 0, copies the phonePic value from the Detail object into response.openPic.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.OpenPicResponse;

public class OpenPicParser extends BaseParser<OpenPicResponse> {

	@Override
	public OpenPicResponse parse(String paramString) {
		OpenPicResponse response = new OpenPicResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);
		if (response.result == 0) {
			JSONObject detail = jo.getJSONObject("Detail");
			// containsKey leaves openPic untouched when the key is missing. A key present with a
			// JSON null value still passes the check and sets null.
			if (detail.containsKey("phonePic")) {
				response.openPic.setPhonePic(detail.getString("phonePic"));
			}
		}
		return response;
	}

}
