/*
 * Parses the featured-photo reply into two lists on SiftResponse, siftList and hotList. Each
 * element of the matching Detail array is mapped into a SiftBean with the same twelve string
 * fields. Detail itself is optional, and no result check is made.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.SiftBean;
import com.garnetix.migu.bean.SiftResponse;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class SiftParser extends BaseParser<SiftResponse> {

	@Override
	public SiftResponse parse(String paramString) {
		SiftResponse lr = new SiftResponse();
		
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo,lr);//自定义的解析方法
		JSONObject siftjo = jo.getJSONObject("Detail");
		
		if(siftjo != null){
			JSONArray siftjos = siftjo.getJSONArray("siftList");
			
			
			// siftList is read without a null check, so it must be present whenever Detail is.
			for(int i = 0;i<siftjos.size();i++){
				JSONObject j = siftjos.getJSONObject(i);
				
				SiftBean sb= new SiftBean();
				sb.setClicks(j.getString("clicks"));
				sb.setFecalLength(j.getString("fecalLength"));
				sb.setLightName(j.getString("lightName"));
				sb.setLightSens(j.getString("lightSens"));
				sb.setmType(j.getString("mType"));
				sb.setPhotoPic(j.getString("photoPic"));
				sb.setpType(j.getString("pType"));
				sb.setTitle(j.getString("title"));
				sb.setVotes(j.getString("votes"));
				sb.setRemark(j.getString("remark"));
				
				// photoId and userTrueName are fields the single photo-type detail does not carry.
				sb.setPhotoid(j.getString("photoId"));
				sb.setUserTrueName(j.getString("userTrueName"));
				
				
				lr.siftList.add(sb);
				
				
			}
			
			
			JSONArray hotList = siftjo.getJSONArray("hotList");
			// hotList is optional; when it is missing, only siftList is filled. Its elements use
			// the same key mapping as siftList, so a change to one mapping should be made to both.
			if(hotList != null){
			for(int i = 0;i<hotList.size();i++){
				JSONObject j = hotList.getJSONObject(i);
				
				SiftBean sb= new SiftBean();
				sb.setClicks(j.getString("clicks"));
				sb.setFecalLength(j.getString("fecalLength"));
				sb.setLightName(j.getString("lightName"));
				sb.setLightSens(j.getString("lightSens"));
				sb.setmType(j.getString("mType"));
				sb.setPhotoPic(j.getString("photoPic"));
				sb.setpType(j.getString("pType"));
				sb.setTitle(j.getString("title"));
				sb.setVotes(j.getString("votes"));
				sb.setRemark(j.getString("remark"));
				
				sb.setPhotoid(j.getString("photoId"));
				sb.setUserTrueName(j.getString("userTrueName"));
				
				
				lr.hotList.add(sb);
				
				
			}
			}
		
		}
		

		return lr;
	}

}
