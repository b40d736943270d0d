/*
 * Reads the status via parseMsg, then copies Detail.userId into the response's userIdBean whenever
 * Detail exists, without checking result. A missing userId key just stores null.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.SelectUserIdResponse;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class SelectUserIdParser extends BaseParser<SelectUserIdResponse> {

	@Override
	public SelectUserIdResponse parse(String paramString) {
		SelectUserIdResponse vr = new SelectUserIdResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, vr);// 自定义的解析方法
		JSONObject detail = jo.getJSONObject("Detail");

		if (detail != null) {
			vr.userIdBean.setUserId(detail.getString("userId"));
		}
		return vr;

	}
}
