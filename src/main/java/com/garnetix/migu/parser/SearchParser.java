/*
 * Parses a search reply into SearchResponse.searchList, one ChannelBean per item of
 * Detail.searchList, copying each field as a string. Detail and searchList are both optional, and
 * a missing one adds nothing. No typeId is consulted, so every item is treated as a media entry.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.SearchResponse;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class SearchParser extends BaseParser<SearchResponse> {

	@Override
	public SearchResponse parse(String paramString) {
		SearchResponse lr = new SearchResponse();

		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);// 自定义的解析方法
		JSONObject siftjo = jo.getJSONObject("Detail");

		if (siftjo != null) {
			JSONArray siftjos = siftjo.getJSONArray("searchList");
			if (siftjos != null) {

				for (int i = 0; i < siftjos.size(); i++) {
					JSONObject j = siftjos.getJSONObject(i);

					ChannelBean sb = new ChannelBean();
					sb.setDescription(j.getString("Description"));
					sb.setMediaId(j.getString("mediaId"));
					sb.setPicImage(j.getString("picImage"));
					sb.setPlayUrl(j.getString("playUrl"));
					sb.setTitle(j.getString("title"));
					sb.setVideoType(j.getString("VideoType"));

					lr.searchList.add(sb);

				}

			}
		}

		return lr;
	}

}
