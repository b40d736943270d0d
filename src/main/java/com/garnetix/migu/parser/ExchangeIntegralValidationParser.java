/*
 * When Detail is present, parses one of its two forms and fills exactly one of exBean or
 * exIntBean, setting the other to null.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ExchangeIntegralBean;
import com.garnetix.migu.bean.ExchangeIntegralValidationBean;
import com.garnetix.migu.bean.ExchangeIntegralValidationResponse;

public class ExchangeIntegralValidationParser extends BaseParser<ExchangeIntegralValidationResponse> {

	@Override
	public ExchangeIntegralValidationResponse parse(String paramString) {
		ExchangeIntegralValidationResponse cr = new ExchangeIntegralValidationResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, cr);
		JSONObject detail = jo.getJSONObject("Detail");
		if(detail != null){
			// The presence of smsInfo selects the form: {"smsInfo":"x","smsFlag":1} gives exBean,
			// while {"integral":"50"} gives exIntBean.
			if(detail.getString("smsInfo") != null){
				cr.exBean = new ExchangeIntegralValidationBean();
				// getIntValue yields 0 when smsFlag is absent.
				cr.exBean.setSmsFlag(detail.getIntValue("smsFlag"));
				cr.exBean.setSmsInfo(detail.getString("smsInfo"));
				cr.exIntBean = null;
			}else{
				cr.exIntBean = new ExchangeIntegralBean();
				cr.exIntBean.setExIntegral(detail.getString("integral"));
				cr.exBean = null;
			}
		}
		return cr;
	}

}
