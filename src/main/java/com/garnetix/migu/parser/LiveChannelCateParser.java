/*
 * Copies a flat list of channel categories: every object in the Detail array becomes a
 * ChannelCateBean holding cateId and title, appended to channelCateList in order, with no check of
 * result.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ChannelCateBean;
import com.garnetix.migu.bean.LiveChannelCateResponse;

public class LiveChannelCateParser extends
		BaseParser<LiveChannelCateResponse> {

	@Override
	public LiveChannelCateResponse parse(String paramString) {
		LiveChannelCateResponse response = new LiveChannelCateResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);
		JSONArray detail = jo.getJSONArray("Detail");
		// Without a Detail array nothing is added, and an empty array also adds nothing because
		// the loop runs zero times.
		if (detail != null) {

			for (int i = 0; i < detail.size(); i++) {
				JSONObject jos = detail.getJSONObject(i);
				ChannelCateBean bean = new ChannelCateBean();
				bean.setCateId(jos.getString("cateId"));
				bean.setTitle(jos.getString("title"));
				response.channelCateList.add(bean);

			}

		}
		return response;
	}
}
