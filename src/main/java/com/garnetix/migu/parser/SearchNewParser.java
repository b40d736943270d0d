/*
 * Parses a mixed search reply into SearchNewResponse.searchList. Each item in Detail.searchList is
 * a flat object whose typeId chooses its shape. typeId 1 is a live channel, split into an EpgBean
 * and a LiveChannelBean built from the same keys. typeId 2 is a media item mapped to a
 * ChannelBean. Items of any other type are dropped.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.SearchBean;
import com.garnetix.migu.bean.SearchChannelBean;
import com.garnetix.migu.bean.SearchNewResponse;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class SearchNewParser extends BaseParser<SearchNewResponse> {

	@Override
	public SearchNewResponse parse(String paramString) {
		SearchNewResponse lr = new SearchNewResponse();

		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);// 自定义的解析方法
		// Detail and its searchList are both optional; if either is missing, the list is not
		// touched.
		JSONObject siftjo = jo.getJSONObject("Detail");

		if (siftjo != null) {
			JSONArray siftjos = siftjo.getJSONArray("searchList");
			if (siftjos != null) {

				for (int i = 0; i < siftjos.size(); i++) {
					JSONObject j = siftjos.getJSONObject(i);

					SearchBean searchBean = new SearchBean();
					// Every item must carry typeId, since equals is called on it directly. For
					// items with typeIds 1, 3 and 2, the list ends with two entries, because the
					// typeId 3 item is skipped.
					if (j.getString("typeId").equals("1")) {
						searchBean.setTypeId(j.getString("typeId"));
						
						SearchChannelBean searchChannelBean = new SearchChannelBean();
						LiveChannelBean liveChannelBean = new LiveChannelBean();
						EpgBean epgBean = new EpgBean();

						epgBean.setChannelId(j.getString("channelId"));
						epgBean.setImgUrl(j.getString("imgUrl"));
						epgBean.setTvName(j.getString("tvName"));
						epgBean.setProgramId(j.getString("programId"));
						epgBean.setTvId(j.getString("tvId"));
						epgBean.setVideoUrl(j.getString("videoUrl"));
						epgBean.setRuntime(j.getString("runtime"));
						epgBean.setProStarttime(j.getString("proStarttime"));
						epgBean.setProStartMt(j.getString("proStartMt"));
						epgBean.setProgramName(j.getString("programName"));
						
						liveChannelBean.setChannelId(j.getString("channelId"));
						// The channel name reuses the tvName key that also fills the EPG bean, so
						// both beans show the same name.
						liveChannelBean.setChannelName(j.getString("tvName"));
						liveChannelBean.setChannelPic(j.getString("channelPic"));
						liveChannelBean.setChannelPlayingTime(j.getString("channelPlayingTime"));
						liveChannelBean.setChannelPlayingName(j.getString("channelPlayingName"));
						liveChannelBean.setChannelNextTime(j.getString("channelNextTime"));
						liveChannelBean.setChannelNextName(j.getString("channelNextName"));
						liveChannelBean.setChannelPlayingPic(j.getString("channelPlayingPic"));

						searchChannelBean.setEpgBean(epgBean);
						searchChannelBean.setLiveChannelBean(liveChannelBean);
					
						// Only the part matching the type is set on the SearchBean; the other part
						// is left as the bean holds it.
						searchBean.setSearchChannelBean(searchChannelBean);
						
						lr.searchList.add(searchBean);
					} else if (j.getString("typeId").equals("2")) {
						
						searchBean.setTypeId(j.getString("typeId"));
						
						ChannelBean bean = new ChannelBean();
						bean.setDescription(j.getString("Description"));
						bean.setMediaId(j.getString("mediaId"));
						bean.setPicImage(j.getString("picImage"));
						bean.setPlayUrl(j.getString("playUrl"));
						bean.setTitle(j.getString("title"));
						// The video type key is capitalized as VideoType, like Description above.
						bean.setVideoType(j.getString("VideoType"));

						searchBean.setChannelBean(bean);
						
						lr.searchList.add(searchBean);
					}


				}

			}
		}

		return lr;
	}

}
