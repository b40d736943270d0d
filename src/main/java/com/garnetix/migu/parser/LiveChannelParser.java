/*
 * Parses a channel listing from the Detail object. Each channelList entry becomes a
 * LiveChannelBean with its id, picture and the names, times and pictures of the playing and next
 * programmes. Each optional TopPic entry becomes a TopPicBean. Unlike LiveChannelHotParser, clicks
 * is not read here.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.LiveChannelResponse;
import com.garnetix.migu.bean.TopPicBean;

public class LiveChannelParser extends BaseParser<LiveChannelResponse> {

	@Override
	public LiveChannelResponse parse(String paramString) {
		LiveChannelResponse response = new LiveChannelResponse();

		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);

		JSONObject siftjo = jo.getJSONObject("Detail");
		if (siftjo != null) {
			// channelList is iterated without a null check, so it must exist whenever Detail does;
			// TopPic below may be absent.
			JSONArray siftjos = siftjo.getJSONArray("channelList");
			for (int i = 0; i < siftjos.size(); i++) {
				JSONObject jo1 = siftjos.getJSONObject(i);
				LiveChannelBean bean = new LiveChannelBean();
				bean.setChannelId(jo1.getString("channelId"));
				bean.setChannelNextName(jo1.getString("channelNextName"));
				bean.setChannelNextTime(jo1.getString("channelNextTime"));
				bean.setChannelPic(jo1.getString("channelPic"));
				bean.setChannelPlayingName(jo1.getString("channelPlayingName"));
				bean.setChannelPlayingPic(jo1.getString("channelPlayingPic"));
				bean.setChannelPlayingTime(jo1.getString("channelPlayingTime"));
				response.channelList.add(bean);
			}

			JSONArray topPics = siftjo.getJSONArray("TopPic");
			// A missing TopPic leaves topPicList with nothing added, while channelList has already
			// been filled.
			if (topPics != null) {
				for (int i = 0; i < topPics.size(); i++) {
					JSONObject jo2 = topPics.getJSONObject(i);
					TopPicBean bean = new TopPicBean();
					bean.setAdvId(jo2.getString("advId"));
					bean.setAdvName(jo2.getString("advName"));
					bean.setAdvPic(jo2.getString("advPic"));
					bean.setAdvType(jo2.getString("advType"));
					response.topPicList.add(bean);
				}
			}

		}

		return response;
	}
}
