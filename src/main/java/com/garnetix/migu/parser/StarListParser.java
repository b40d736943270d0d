/*
 * Parses the star list reply. On result 0, each element of the Detail array becomes a StarBean
 * appended to starList. Any other result, or a missing Detail array, adds nothing.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.StarBean;
import com.garnetix.migu.bean.StarResponse;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class StarListParser extends BaseParser<StarResponse> {

	@Override
	public StarResponse parse(String paramString) {
		StarResponse gift = new StarResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, gift);// 自定义的解析方法

		if (gift.result == 0) {

			JSONArray detailArray = jo.getJSONArray("Detail");
			if (detailArray != null) {
				for (int i = 0; i < detailArray.size(); i++) {
					// A fresh bean is made for each element, so list entries never share state.
					StarBean starBean =new StarBean();
					JSONObject j = detailArray.getJSONObject(i);
					starBean.setStarId(j.getString("starId"));
					starBean.setTitle(j.getString("title"));
					starBean.setContent(j.getString("content"));
					starBean.setSmaillPic(j.getString("smaillPic"));
					starBean.setBigPic(j.getString("bigPic"));
					starBean.setZipFile(j.getString("zipFile"));
					starBean.setClicks(j.getString("clicks"));
					// This key is capitalized as DownzipFile, unlike zipFile above, so both must
					// be spelled exactly as shown.
					starBean.setDownzipFile(j.getString("DownzipFile"));
					gift.starList.add(starBean)	;
				}
			}
			
		}

		return gift;
	}

}
