/*
 * Builds a RecommendResponse from the home-page JSON reply. After parseMsg fills the status
 * fields, each section under Detail is mapped into its own bean list on the response: top small
 * pictures, top pictures, text lines, one under-picture, live channels, and media groups that each
 * hold their own item list. The sections are read one after another but do not depend on each
 * other. Every value is copied as a string.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.IndexTextBean;
import com.garnetix.migu.bean.IndexTopSmaillPicBean;
import com.garnetix.migu.bean.IndexUnderBean;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.MediaOnlineBean;
import com.garnetix.migu.bean.RecommendResponse;
import com.garnetix.migu.bean.TopPicBean;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class RecommendParser extends BaseParser<RecommendResponse> {

	@Override
	public RecommendResponse parse(String paramString) {
		RecommendResponse lr = new RecommendResponse();
		
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo,lr);//自定义的解析方法
		// Detail is read whatever the result; with no Detail, no list or bean on the response is
		// touched.
		JSONObject detail = jo.getJSONObject("Detail");
		
		if(detail != null){
			JSONArray indexSmallPic = detail.getJSONArray("indexTopSmaillPic");
			if(indexSmallPic != null){
				for(int i= 0;i<indexSmallPic.size();i++){
					JSONObject j = indexSmallPic.getJSONObject(i);
					IndexTopSmaillPicBean itsp = new IndexTopSmaillPicBean();
					itsp.setAdvId(j.getString("advId"));
					itsp.setAdvName(j.getString("advName"));
					itsp.setAdvPic(j.getString("advPic"));
					lr.itsp.add(itsp);
				}
			}
			// Unlike the other arrays, indexTopPic is read without a null check, so it must be
			// present whenever Detail is.
			JSONArray indexTopPic = detail.getJSONArray("indexTopPic");
			for(int i= 0;i<indexTopPic.size();i++){
				JSONObject j = indexTopPic.getJSONObject(i);
				TopPicBean tpb = new TopPicBean();
				tpb.setAdvId(j.getString("advId"));
				tpb.setAdvName(j.getString("advName"));
				tpb.setAdvPic(j.getString("advPic"));
				tpb.setAdvType(j.getString("advType"));
				tpb.setClickUrl(j.getString("clickUrl"));
				lr.tpbList.add(tpb);
				
			}
			JSONArray indexText = detail.getJSONArray("indexText");
			if(indexText != null){
				for(int i= 0;i<indexText.size();i++){
					JSONObject j = indexText.getJSONObject(i);
					IndexTextBean itb = new IndexTextBean();
					itb.setAdvName(j.getString("advName"));
					lr.itbList.add(itb);

				}
			}

			// indexUnderPic is a single object, not an array, and iub is assigned only when it is
			// present.
			JSONObject indexUnderPic = detail.getJSONObject("indexUnderPic");
			if(indexUnderPic != null){
				lr.iub = new IndexUnderBean();
				lr.iub.setAdvId(indexUnderPic.getString("advId"));
				lr.iub.setAdvName(indexUnderPic.getString("advName"));
				lr.iub.setAdvPic(indexUnderPic.getString("advPic"));
				lr.iub.setAdvType(indexUnderPic.getString("advType"));
			}

			JSONArray channelOnline = detail.getJSONArray("channelOnline");
			if(channelOnline !=null){
				for(int i= 0;i<channelOnline.size();i++){
					JSONObject j = channelOnline.getJSONObject(i);
					LiveChannelBean lcb = new LiveChannelBean();
					// The name comes from the lowercase key channelname, while the other channel
					// fields use camel-case keys.
					lcb.setChannelName(j.getString("channelname"));
					lcb.setChannelId(j.getString("channelId"));
					lcb.setChannelNextName(j.getString("channelNextName"));
					lcb.setChannelNextTime(j.getString("channelNextTime"));
					lcb.setChannelPic(j.getString("channelPic"));
					lcb.setChannelPlayingName(j.getString("channelPlayingName"));
					lcb.setChannelPlayingPic(j.getString("channelPlayingPic"));
					lcb.setChannelPlayingTime(j.getString("channelPlayingTime"));
					lr.lcbList.add(lcb);
				}
			}
			JSONArray mediaOnline = detail.getJSONArray("mediaOnline");
			if(mediaOnline !=null){
				for(int i= 0;i<mediaOnline.size();i++){
					JSONObject j = mediaOnline.getJSONObject(i);
					MediaOnlineBean mob = new MediaOnlineBean();
					mob.setCateId(j.getString("cateId"));
					mob.setTitle(j.getString("title"));
					// Each media group carries a nested mediaList whose items become ChannelBeans
					// appended to that group's own list. A group whose mediaList has 3 items
					// yields one MediaOnlineBean holding 3 entries. A missing mediaList leaves the
					// group with nothing added.
					JSONArray jas = j.getJSONArray("mediaList");
					if(jas != null){
						for(int k = 0; k< jas.size();k++){
							JSONObject h = jas.getJSONObject(k);
							ChannelBean cb = new ChannelBean();
							cb.setMediaId(h.getString("mediaId"));
							cb.setPicImage(h.getString("picImage"));
							cb.setPlayUrl(h.getString("playUrl"));
							cb.setTitle(h.getString("title"));
							// The description key is capitalized as Description.
							cb.setDescription(h.getString("Description"));
							mob.getOnLineList().add(cb);
						}
					}
					lr.mediaOnlineList.add(mob);
				}
			}
		
		}
		
		return lr;
	}


}
