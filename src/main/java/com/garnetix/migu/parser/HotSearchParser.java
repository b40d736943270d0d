/*
 * Reads the searchList array inside the Detail object into HotSearchBean entries in hotSearchList,
 * after the envelope fields. A missing Detail or searchList adds nothing.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.HotSearchBean;
import com.garnetix.migu.bean.HotSearchResponse;

public class HotSearchParser extends BaseParser<HotSearchResponse> {

	@Override
	public HotSearchResponse parse(String paramString) {
		HotSearchResponse lr = new HotSearchResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);
		JSONObject siftjo = jo.getJSONObject("Detail");
		if(siftjo != null){
			JSONArray siftjos = siftjo.getJSONArray("searchList");
			if(siftjos != null){
				for(int i = 0;i< siftjos.size();i++){
					JSONObject j = siftjos.getJSONObject(i);
					HotSearchBean sb = new HotSearchBean();
					// clicks is kept as the string the server sent, not parsed to a number.
					sb.setClicks(j.getString("clicks"));
					sb.setSearchName(j.getString("searchName"));
					lr.hotSearchList.add(sb);
				}
			}
		}
		return lr;
	}

}
