/*
 * Parses share entries. Here Detail is a JSON array, and each element becomes a ShareInfoBean
 * appended to shareInfoBeans. The class is typed on BaseResponse, but parse returns the narrower
 * ShareInfoResponse, which Java allows as a covariant override.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.BaseResponse;
import com.garnetix.migu.bean.ShareInfoBean;
import com.garnetix.migu.bean.ShareInfoResponse;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class ShareInfoParser extends BaseParser<BaseResponse> {

	@Override
	public ShareInfoResponse parse(String paramString) {
		ShareInfoResponse ir = new ShareInfoResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, ir);// 自定义的解析方法
		JSONArray ja = jo.getJSONArray("Detail");
		if (ja != null && ja.size() > 0) {
			for (int i = 0; i < ja.size(); i++) {
				JSONObject job = ja.getJSONObject(i);
				ShareInfoBean shareInfoBean = new ShareInfoBean();
				shareInfoBean.setShareId(job.getString("shareId"));
				shareInfoBean.setTitle(job.getString("title"));
				shareInfoBean.setContent(job.getString("content"));
				// The picture key uses snake case, picture_url, unlike the other keys.
				shareInfoBean.setPictureUrl(job.getString("picture_url"));
				ir.shareInfoBeans.add(shareInfoBean);
			}
		}
		return ir;
	}

}
