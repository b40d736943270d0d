/*
 * Turns the Detail array of a JSON response into CompanyBean entries in companyList, after copying
 * the envelope fields. A missing Detail leaves the list untouched.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.CompanyBean;
import com.garnetix.migu.bean.CompanyResponse;

public class CompanyParser extends BaseParser<CompanyResponse> {

	@Override
	public CompanyResponse parse(String paramString) {
		CompanyResponse lr = new CompanyResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);
		JSONArray detail = jo.getJSONArray("Detail");
		if(detail != null){
			for(int i = 0; i<detail.size();i++){
				JSONObject j = detail.getJSONObject(i);
				CompanyBean companyBean = new CompanyBean();
				// Server keys are all lower-case, such as shopname and shopaddress, and map to the
				// camelCase setters for the same words.
				companyBean.setShopName(j.getString("shopname"));
				companyBean.setShopAddress(j.getString("shopaddress"));
				companyBean.setShopOpentime(j.getString("shopopentime"));
				companyBean.setShopTelphone(j.getString("shoptelphone"));
				companyBean.setShopArea(j.getString("shoparea"));
				companyBean.setShopBiz(j.getString("shopbiz"));
				// Coordinates are kept as strings exactly as sent.
				companyBean.setLongitude(j.getString("longitude"));
				companyBean.setLatitude(j.getString("latitude"));
				lr.companyList.add(companyBean);
			}
		}
		return lr;
	}

}
