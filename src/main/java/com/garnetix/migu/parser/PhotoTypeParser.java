/*
 * Turns a JSON reply into a PhotoTypeResponse. parseMsg fills the common status fields first. Only
 * when result is 0 is the Detail object copied, key by key, into the response's photoType as
 * strings.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.PhotoTypeResponse;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class PhotoTypeParser extends BaseParser<PhotoTypeResponse> {

	@Override
	public PhotoTypeResponse parse(String paramString) {
		PhotoTypeResponse pr = new PhotoTypeResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo,pr);//自定义的解析方法
		// Detail is read only on result 0 and must then be present. A missing key just leaves a
		// null string in the matching field.
		if(pr.result == 0){
		JSONObject j = jo.getJSONObject("Detail");
		pr.photoType.setClicks(j.getString("clicks"));
		pr.photoType.setFecalLength(j.getString("fecalLength"));
		pr.photoType.setLightName(j.getString("lightName"));
		pr.photoType.setLightSens(j.getString("lightSens"));
		pr.photoType.setmType(j.getString("mType"));
		pr.photoType.setPhotoPic(j.getString("photoPic"));
		pr.photoType.setpType(j.getString("pType"));
		pr.photoType.setRemark(j.getString("remark"));
		pr.photoType.setTitle(j.getString("title"));
		pr.photoType.setVotes(j.getString("votes"));
		}
		return pr;
	}

}
