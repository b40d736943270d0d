/*
 * Base for JSON response parsers. Each subclass's parse builds its response and calls parseMsg to
 * fill the shared envelope fields.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.BaseResponse;

public abstract class BaseParser<T extends BaseResponse>  {
public static final String ERROR_CODE = "code";
	public static final String MSG = "msg";
	 public abstract T parse(String paramString);
	 public void parseMsg(JSONObject jo, BaseResponse br){
		 br.cmd = jo.getString("cmd");
		 // getIntValue yields 0 for a missing key, while getString yields null.
		 br.errCode = jo.getIntValue("errCode");
		 br.pageNo = jo.getIntValue("pageNo");
		 br.pages= jo.getIntValue("pages");
		 br.result = jo.getIntValue("result");
		 br.resultNote = jo.getString("resultNote");
		 br.totalRecordNum = jo.getIntValue("totalRecordNum");
	 }
}
