/*
 * Collects each entry of the Detail array into an ExchangeHistoryBean in exchangeHistoryBeans,
 * after the shared envelope fields are copied. A missing or empty Detail adds nothing.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ExchangeHistoryBean;
import com.garnetix.migu.bean.ExchangeHistoryResponse;

public class ExchangeHistoryParser extends BaseParser<ExchangeHistoryResponse> {

	@Override
	public ExchangeHistoryResponse parse(String paramString) {
		ExchangeHistoryResponse er = new ExchangeHistoryResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, er);
		JSONArray exchangeja = jo.getJSONArray("Detail");
		if(exchangeja != null){
			if(exchangeja.size() > 0){
				for(int i = 0; i < exchangeja.size(); i++){
					JSONObject job = exchangeja.getJSONObject(i);
					ExchangeHistoryBean eb = new ExchangeHistoryBean();
					// Every field, including integral and intime, is copied as a string; a key
					// missing from an entry leaves that field null.
					eb.setIntegral(job.getString("integral"));
					eb.setIntime(job.getString("intime"));
					eb.setTypeId(job.getString("typeId"));
					eb.setTitle(job.getString("title"));
					eb.setDesc(job.getString("desc"));
					eb.setImg_url(job.getString("img_url"));
					er.exchangeHistoryBeans.add(eb);
				}
				
			}
		}
		return er;
	}

}
