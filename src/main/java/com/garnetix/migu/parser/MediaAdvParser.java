/*
 * When result is 0, reads one media advertisement's path, time and type from Detail into
 * response.advBean.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.MediaAdvResponse;

public class MediaAdvParser extends BaseParser<MediaAdvResponse> {

	@Override
	public MediaAdvResponse parse(String paramString) {

		MediaAdvResponse response = new MediaAdvResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);
		if (response.result == 0) {
			JSONObject detail = jo.getJSONObject("Detail");
			if (detail != null) {
				response.advBean.setAdvPath(detail.getString("advPath"));
				response.advBean.setAdvTime(detail.getString("advTime"));
				response.advBean.setAdvType(detail.getString("advType"));
			} else {
				// With result 0 but no Detail, the caller gets null rather than a response. A
				// nonzero result returns the response without touching advBean.
				response = null;
			}
		}
		return response;
	}
}
