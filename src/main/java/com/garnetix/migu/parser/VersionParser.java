package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.VersionResponse;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class VersionParser extends BaseParser<VersionResponse> {

	@Override
	public VersionResponse parse(String paramString) {
		VersionResponse vr = new VersionResponse();

		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, vr);// 自定义的解析方法

		// Detail is read only for result 0 and must then be present. Each key is optional.
		if (vr.result == 0) {
			JSONObject userjson = jo.getJSONObject("Detail");
			if (userjson.containsKey("appVersion")) {
				vr.versionBean.setAppVersion(userjson.getString("appVersion"));
			}
			if (userjson.containsKey("appPath")) {
				vr.versionBean.setAppPath(userjson.getString("appPath"));
			}

		}

		return vr;
	}

}
