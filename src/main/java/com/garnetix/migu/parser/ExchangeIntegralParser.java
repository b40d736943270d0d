/*
 * Reads the integral value from the Detail object of a JSON response into a new
 * ExchangeIntegralBean.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ExchangeIntegralBean;
import com.garnetix.migu.bean.ExchangeIntegralResponse;

public class ExchangeIntegralParser extends BaseParser<ExchangeIntegralResponse> {

	@Override
	public ExchangeIntegralResponse parse(String paramString) {
		ExchangeIntegralResponse cr = new ExchangeIntegralResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, cr);
		JSONObject detail = jo.getJSONObject("Detail");
		// Without Detail, exBean is not assigned here, so callers get only the envelope fields.
		if(detail != null){
			cr.exBean = new ExchangeIntegralBean();
			cr.exBean.setExIntegral(detail.getString("integral"));
		}
		return cr;
	}

}
