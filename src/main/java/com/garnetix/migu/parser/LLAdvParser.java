/*
 * Reads a list of advertising pictures. Only when result is 0 after parseMsg are the objects under
 * Detail.picList turned into LLAdvBeans holding id, name and picture, appended to llAdvBean in
 * order.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.LLAdvBean;
import com.garnetix.migu.bean.LLAdvResponse;

public class LLAdvParser extends BaseParser<LLAdvResponse> {

	@Override
	public LLAdvResponse parse(String paramString) {
		LLAdvResponse response = new LLAdvResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);
		// A nonzero result skips Detail entirely, and a missing Detail or a missing picList
		// likewise adds nothing.
		if (response.result == 0) {
			JSONObject jo1 = jo.getJSONObject("Detail");
			if (jo1 != null) {
				JSONArray detail = jo1.getJSONArray("picList");
				if (detail != null) {

					for (int i = 0; i < detail.size(); i++) {
						LLAdvBean bean = new LLAdvBean();
						JSONObject jos = detail.getJSONObject(i);
						bean.setAdvId(jos.getString("advId"));
						bean.setAdvName(jos.getString("advName"));
						bean.setAdvPic(jos.getString("advPic"));
						response.llAdvBean.add(bean);
					}
				}
			}

		}
		return response;
	}
}
