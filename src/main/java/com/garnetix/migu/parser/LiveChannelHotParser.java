/*
 * Parses the hot-channels page from the Detail object into three lists: channel categories, top
 * pictures, and channel indexes that each carry their own list of channels. It uses the same keys
 * as LiveChannelCateParser and LiveChannelParser, but here each channel also gets its clicks
 * value. No part depends on result, and a missing Detail leaves all three lists as the response
 * created them.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ChannelCateBean;
import com.garnetix.migu.bean.ChannelIndexBean;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.LiveChannelHotResponse;
import com.garnetix.migu.bean.TopPicBean;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelHotParser extends BaseParser<LiveChannelHotResponse> {

	@Override
	public LiveChannelHotResponse parse(String paramString) {
		LiveChannelHotResponse response = new LiveChannelHotResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);
		JSONObject detail = jo.getJSONObject("Detail");
		if (detail != null) {
			// channelCate and TopPic are read without null checks, so whenever Detail is present
			// both arrays are expected to exist.
			JSONArray channelCates = detail.getJSONArray("channelCate");

			for (int i = 0; i < channelCates.size(); i++) {
				JSONObject jos = channelCates.getJSONObject(i);
				ChannelCateBean bean = new ChannelCateBean();
				bean.setCateId(jos.getString("cateId"));
				bean.setTitle(jos.getString("title"));
				response.channelCates.add(bean);
			}
			JSONArray topPics = detail.getJSONArray("TopPic");

			for (int i = 0; i < topPics.size(); i++) {
				JSONObject jos = topPics.getJSONObject(i);
				TopPicBean bean = new TopPicBean();
				bean.setAdvId(jos.getString("advId"));
				bean.setAdvName(jos.getString("advName"));
				bean.setAdvPic(jos.getString("advPic"));
				bean.setAdvType(jos.getString("advType"));
				response.topPics.add(bean);
			}

			JSONArray channelIndexs = detail.getJSONArray("channelIndex");
			// channelIndex is optional. When it is absent, only the category and top-picture lists
			// are filled.
			if (channelIndexs != null) {
				for (int i = 0; i < channelIndexs.size(); i++) {
					JSONObject jos = channelIndexs.getJSONObject(i);
					ChannelIndexBean indexBean = new ChannelIndexBean();
					indexBean.setCateId(jos.getString("cateId"));
					indexBean.setTitle(jos.getString("title"));
					JSONArray channelList = jos.getJSONArray("channelList");
					// An index entry is added to channelIndexs only when it has a channelList
					// array. An entry without one is dropped, while an empty array still adds the
					// entry, with an empty list.
					if (channelList != null) {
						// A fresh list for each index entry keeps each category's channels
						// separate.
						List<LiveChannelBean> list = new ArrayList<LiveChannelBean>();
						for (int j = 0; j < channelList.size(); j++) {
							JSONObject jo1 = channelList.getJSONObject(j);
							LiveChannelBean bean = new LiveChannelBean();
							bean.setChannelId(jo1.getString("channelId"));
							bean.setChannelNextName(jo1
									.getString("channelNextName"));
							bean.setChannelNextTime(jo1
									.getString("channelNextTime"));
							bean.setChannelPic(jo1.getString("channelPic"));
							bean.setChannelPlayingName(jo1
									.getString("channelPlayingName"));
							bean.setChannelPlayingPic(jo1
									.getString("channelPlayingPic"));
							bean.setChannelPlayingTime(jo1
									.getString("channelPlayingTime"));
							bean.setClicks(jo1.getString("clicks"));
							list.add(bean);
						}
						indexBean.setChannelList(list);
						response.channelIndexs.add(indexBean);
					}

				}
			}

		}

		return response;
	}
}
