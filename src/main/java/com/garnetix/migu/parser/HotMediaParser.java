/*
 * Builds a HotMediaResponse from the Detail object of a JSON body, which may hold three arrays.
 * mediaCate becomes MediaCateBean entries in mcbs. mediaIndex becomes MediaIndexBean entries in
 * mibs, each with its own ChannelBean list. TopPic becomes TopPicBean entries in topPicList. Each
 * array is optional, and without Detail only the envelope fields are set.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.HotMediaResponse;
import com.garnetix.migu.bean.MediaCateBean;
import com.garnetix.migu.bean.MediaIndexBean;
import com.garnetix.migu.bean.TopPicBean;

import java.util.ArrayList;
import java.util.List;

public class HotMediaParser extends BaseParser<HotMediaResponse> {

	@Override
	public HotMediaResponse parse(String paramString) {
		HotMediaResponse lr = new HotMediaResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);
		JSONObject detail = jo.getJSONObject("Detail");
		if(detail != null){
			JSONArray mediaCate = detail.getJSONArray("mediaCate");
			if(mediaCate != null){
				for(int i = 0;i< mediaCate.size();i++){
					JSONObject j = mediaCate.getJSONObject(i);
					MediaCateBean sb = new MediaCateBean();
					sb.setTitle(j.getString("title"));
					sb.setCateId(j.getString("cateId"));
					lr.mcbs.add(sb);
				}
			}
			JSONArray mediaIndex = detail.getJSONArray("mediaIndex");
			if(mediaIndex != null){
				for(int i =0;i<mediaIndex.size();i++){
					JSONObject j = mediaIndex.getJSONObject(i);
					MediaIndexBean mibs = new MediaIndexBean();
					mibs.setCateId(j.getString("cateId"));
					mibs.setTitle(j.getString("title"));
					// Each mediaIndex entry gets a fresh ChannelBean list built from its nested
					// mediaList array.
					JSONArray ml =  j.getJSONArray("mediaList");
					// An entry without mediaList is dropped: given two entries where only one has
					// mediaList, mibs gains one item.
					if(ml!= null){
						List<ChannelBean> mbs = new ArrayList<ChannelBean>();
						for(int k = 0;k<ml.size();k++){
							JSONObject kk = ml.getJSONObject(k);
							ChannelBean mb = new ChannelBean();
							// Only five fields are copied here; VideoType and childUptime, which
							// ChannelParser reads, are left unset.
							mb.setDescription(kk.getString("Description"));
							mb.setMediaId(kk.getString("mediaId"));
							mb.setPicImage(kk.getString("picImage"));
							mb.setPlayUrl(kk.getString("playUrl"));
							mb.setTitle(kk.getString("title"));
							mbs.add(mb);
						}
						mibs.setMbs(mbs);
						lr.mibs.add(mibs);
					}
				}
			}
			JSONArray tp = detail.getJSONArray("TopPic");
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
