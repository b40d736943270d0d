/*
 * Turns a JSON reply into an InviteExplainResponse. The shared status goes to parseMsg, then the
 * four content strings and the telphone value under Detail are copied into one InviteExplainBean
 * attached to the response.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.InviteExplainBean;
import com.garnetix.migu.bean.InviteExplainResponse;

public class InviteExplainParser extends BaseParser<InviteExplainResponse> {

	@Override
	public InviteExplainResponse parse(String paramString) {
		InviteExplainResponse bean = new InviteExplainResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, bean);
		// Detail is read without a null check and whatever the status, so this code expects the
		// reply to always carry it as an object.
		JSONObject detail = jo.getJSONObject("Detail");
		InviteExplainBean inviteExplainBean = new InviteExplainBean();
		inviteExplainBean.setContent1(detail.getString("content1"));
		inviteExplainBean.setContent2(detail.getString("content2"));
		inviteExplainBean.setContent3(detail.getString("content3"));
		inviteExplainBean.setContent4(detail.getString("content4"));
		inviteExplainBean.setPhoneNum(detail.getString("telphone"));
		bean.inviteExplainBean = inviteExplainBean;
		return bean;
	}
}
