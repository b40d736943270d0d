/*
 * Builds an EpgResponse from a JSON body: each Detail array entry becomes an EpgBean in epgList,
 * and each epgBanderPic entry becomes an EpgAdvBean in epgAdv. Both arrays are optional and are
 * read independently.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.EpgAdvBean;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.EpgResponse;

public class EpgParser extends BaseParser<EpgResponse> {

	@Override
	public EpgResponse parse(String paramString) {
		EpgResponse lr = new EpgResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);
		JSONArray jso = jo.getJSONArray("Detail");
		if (jso != null) {
			for (int i = 0; i < jso.size(); i++) {
				JSONObject epgjo = jso.getJSONObject(i);
				EpgBean eb = new EpgBean();
				eb.setChannelId(epgjo.getString("channelId"));
				eb.setImgUrl(epgjo.getString("imgUrl"));
				eb.setProgramId(epgjo.getString("programId"));
				eb.setProgramName(epgjo.getString("programName"));
				// proStartMt and proStarttime are separate keys, each copied into its own field as
				// a string.
				eb.setProStartMt(epgjo.getString("proStartMt"));
				eb.setRuntime(epgjo.getString("runtime"));
				eb.setTvId(epgjo.getString("tvId"));
				eb.setTvName(epgjo.getString("tvName"));
				eb.setVideoUrl(epgjo.getString("videoUrl"));
				eb.setProStarttime(epgjo.getString("proStarttime"));
				lr.epgList.add(eb);
			}
		}
		// epgBanderPic sits at the top level beside Detail, not inside it.
		JSONArray jso2 = jo.getJSONArray("epgBanderPic");
		if(jso2 != null){
			for(int i = 0; i< jso2.size(); i++){
				JSONObject epgjo = (JSONObject) jso2.getJSONObject(i);
				// Only advId, advName and advPic are copied for banner entries.
				EpgAdvBean epgAdv = new EpgAdvBean();
				epgAdv.setAdvId(epgjo.getString("advId"));
				epgAdv.setAdvName(epgjo.getString("advName"));
				epgAdv.setAdvPic(epgjo.getString("advPic"));
				lr.epgAdv.add(epgAdv);
			}
		}
		return lr;
	}

}
