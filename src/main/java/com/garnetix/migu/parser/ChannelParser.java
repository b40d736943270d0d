/*
 * Fills a ChannelResponse from a JSON body whose Detail object holds two arrays: channelList
 * becomes ChannelBean entries and TopPic becomes TopPicBean entries. When Detail is absent, only
 * the envelope fields are set.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.ChannelResponse;
import com.garnetix.migu.bean.TopPicBean;

public class ChannelParser extends BaseParser<ChannelResponse> {

	@Override
	public ChannelResponse parse(String paramString) {
		ChannelResponse lr = new ChannelResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);
		JSONObject siftjo = jo.getJSONObject("Detail");
		if(siftjo != null){
			JSONArray siftjos = siftjo.getJSONArray("channelList");
			if(siftjos != null){
				for(int i = 0;i< siftjos.size();i++){
					JSONObject j = siftjos.getJSONObject(i);
					ChannelBean sb = new ChannelBean();
					// Keys are case-sensitive and mixed: Description and VideoType start
					// upper-case, while the rest are camelCase.
					sb.setDescription(j.getString("Description"));
					sb.setMediaId(j.getString("mediaId"));
					sb.setPicImage(j.getString("picImage"));
					sb.setPlayUrl(j.getString("playUrl"));
					sb.setTitle(j.getString("title"));
					sb.setVideoType(j.getString("VideoType"));
					sb.setChildUptime(j.getString("childUptime"));
					lr.channelList.add(sb);
				}
			}
			// TopPic is read independently of channelList, so either may be present without the
			// other.
			JSONArray tp = siftjo.getJSONArray("TopPic");
			if(tp != null){
				for(int i =0;i< tp.size();i++){
					JSONObject j = tp.getJSONObject(i);
					TopPicBean tpb = new TopPicBean();
					tpb.setAdvId(j.getString("advId"));
					tpb.setAdvName(j.getString("advName"));
					tpb.setAdvPic(j.getString("advPic"));
					tpb.setAdvType(j.getString("advType"));
					lr.topPicList.add(tpb);
				}
			}
		}
		return lr;
		
	}

}
