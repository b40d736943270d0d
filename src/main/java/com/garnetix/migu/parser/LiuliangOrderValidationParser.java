/*
 * Parses the package-order reply: each object in the Detail array gives one LiuliangOrderBean with
 * proId, pPrice, pSize and sendSmsContent, appended to exBeans in order. Unlike LLAdvParser, this
 * runs whatever result parseMsg recorded.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.LiuliangOrderBean;
import com.garnetix.migu.bean.LiuliangOrderValidationResponse;

/**
 * 套餐流量请求信息
 * 
 * 
 */
public class LiuliangOrderValidationParser extends
		BaseParser<LiuliangOrderValidationResponse> {

	@Override
	public LiuliangOrderValidationResponse parse(String paramString) {
		LiuliangOrderValidationResponse response = new LiuliangOrderValidationResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);
		JSONArray detail = jo.getJSONArray("Detail");
		// An absent or empty Detail array leaves exBeans with no entries added.
		if (detail != null && detail.size() > 0) {

			for (int i = 0; i < detail.size(); i++) {
				JSONObject jos = detail.getJSONObject(i);
				LiuliangOrderBean bean = new LiuliangOrderBean();
				bean.setProId(jos.getString("proId"));
				bean.setpPrice(jos.getString("pPrice"));
				bean.setpSize(jos.getString("pSize"));
				bean.setSendSmsContent(jos.getString("sendSmsContent"));
				response.exBeans.add(bean);
			}

		}
		return response;

	}

}
