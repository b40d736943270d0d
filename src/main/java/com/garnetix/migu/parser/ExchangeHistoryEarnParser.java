/*
 * Turns a JSON exchange-history reply into an ExchangeHistoryResponse: the parsed object first
 * goes through parseMsg, then each "Detail" entry becomes one ExchangeHistoryBean, appended in
 * array order.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ExchangeHistoryBean;
import com.garnetix.migu.bean.ExchangeHistoryResponse;

public class ExchangeHistoryEarnParser extends BaseParser<ExchangeHistoryResponse> {

	@Override
	public ExchangeHistoryResponse parse(String json) {
		ExchangeHistoryResponse er = new ExchangeHistoryResponse();
		JSONObject jo = JSON.parseObject(json);
		parseMsg(jo, er);
		JSONArray exchangeja = jo.getJSONArray("Detail");
		// A missing or empty "Detail" still returns the response, with its list untouched.
		if (exchangeja != null && exchangeja.size() > 0) {
			for (int i = 0; i < exchangeja.size(); i++) {
				JSONObject job = exchangeja.getJSONObject(i);
				ExchangeHistoryBean eb = new ExchangeHistoryBean();
				// The "remark" key feeds the cost name and "score" the integral.
				eb.setExchangeId(job.getString("id"));
				eb.setCost_name(job.getString("remark"));
				eb.setIntime(job.getString("intime"));
				eb.setIntegral(job.getString("score"));
				er.exchangeHistoryBeans.add(eb);
			}
		}
		return er;
	}

}
