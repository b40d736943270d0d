/*
 * Reads an error body into an ErrorBean, taking every envelope field as a string instead of
 * calling parseMsg.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ErrorBean;
import com.garnetix.migu.bean.ErrorResponse;

public class ErrorParser extends BaseParser<ErrorResponse> {

	@Override
	public ErrorResponse parse(String paramString) {
		ErrorResponse lr = new ErrorResponse();
		JSONObject jo = JSON.parseObject(paramString);
		lr.errorinfo = new ErrorBean();
		lr.errorinfo.setCmd(jo.getString("cmd"));
		lr.errorinfo.setResult(jo.getString("result"));
		lr.errorinfo.setResultNote(jo.getString("resultNote"));
		lr.errorinfo.setErrCode(jo.getString("errCode"));
		lr.errorinfo.setTotalRecordNum(jo.getString("totalRecordNum"));
		lr.errorinfo.setPages(jo.getString("pages"));
		lr.errorinfo.setPageNo(jo.getString("pageNo"));
		// getString turns any JSON value into text, so Detail is kept as its JSON string whatever
		// its shape.
		lr.errorinfo.setDetail(jo.getString("Detail"));
		return lr;
	}

}
