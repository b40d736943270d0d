/*
 * Parses a media programme's detail when result is 0. From Detail.mediaDetail it copies the
 * descriptive fields onto response.mediaDetail. It then turns the mediaChild entries into
 * MediaDetailChildBeans in childList, and the channelMediaChild entries into
 * ChannelMediaChildBeans, each holding an EpgBean, in mediaChildBeans. Last, the mediaList array,
 * which sits beside mediaDetail in Detail rather than inside it, fills mediaList with
 * ChannelBeans. A nonzero result or a missing Detail leaves all of these as the response created
 * them.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.ChannelMediaChildBean;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.MediaDedailResponse;
import com.garnetix.migu.bean.MediaDetailChildBean;

/**
 * 媒体库节目详情请求
 * 
 * 
 */
public class MediaDedailParser extends BaseParser<MediaDedailResponse> {

	@Override
	public MediaDedailResponse parse(String paramString) {
		MediaDedailResponse response = new MediaDedailResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, response);
		if (response.result == 0) {
			JSONObject detail = jo.getJSONObject("Detail");
			if (detail != null) {
				// Once Detail is present, mediaDetail is expected inside it, since its fields are
				// read without a null check.
				JSONObject mediaDetail = detail.getJSONObject("mediaDetail");
				response.mediaDetail.setContentCode(mediaDetail
						.getString("ContentCode"));
				response.mediaDetail.setMtype(mediaDetail.getString("mtype"));
				response.mediaDetail.setTitle(mediaDetail.getString("title"));
				response.mediaDetail.setPicImage(mediaDetail
						.getString("picImage"));
				response.mediaDetail.setPlayUrl(mediaDetail
						.getString("playUrl"));
				// The JSON key is spelled with a hyphen, CEI-Keywords, and the setter name uses an
				// underscore in its place.
				response.mediaDetail.setCEI_Keywords(mediaDetail
						.getString("CEI-Keywords"));
				response.mediaDetail.setCaptionLanguage(mediaDetail
						.getString("CaptionLanguage"));
				response.mediaDetail.setVideoType(mediaDetail
						.getString("VideoType"));
				response.mediaDetail.setCollectionCount(mediaDetail
						.getString("CollectionCount"));
				response.mediaDetail.setOrderNumber(mediaDetail
						.getString("OrderNumber"));
				response.mediaDetail.setPublishDate(mediaDetail
						.getString("PublishDate"));
				response.mediaDetail.setPublishArea(mediaDetail
						.getString("PublishArea"));
				response.mediaDetail.setPublishCompany(mediaDetail
						.getString("PublishCompany"));
				response.mediaDetail.setActors(mediaDetail.getString("Actors"));
				response.mediaDetail.setDirector(mediaDetail
						.getString("Director"));
				response.mediaDetail.setDescription(mediaDetail
						.getString("Description"));
				response.mediaDetail
						.setParentID(mediaDetail.getString("ParentID"));

				JSONArray mediaChild = mediaDetail.getJSONArray("mediaChild");
				// An absent or empty mediaChild adds nothing to childList. Each entry keeps only
				// title, OrderNumber and playUrl.
				if (mediaChild != null && mediaChild.size() > 0) {
					for (int i = 0; i < mediaChild.size(); i++) {

						JSONObject jos = mediaChild.getJSONObject(i);
						MediaDetailChildBean bean = new MediaDetailChildBean();
						bean.setTitle(jos.getString("title"));
						bean.setOrderNumber(jos.getString("OrderNumber"));
						bean.setPlayUrl(jos.getString("playUrl"));
						response.childList.add(bean);

					}
				}

				JSONArray channelMediaChild = mediaDetail
						.getJSONArray("channelMediaChild");

				if (channelMediaChild != null
						&& channelMediaChild.size() > 0) {
					for (int i = 0; i < channelMediaChild.size(); i++) {
						// Each flat channelMediaChild object is split in two: mediaId and
						// OrderNumber go on the ChannelMediaChildBean, and the programme and
						// channel fields go on a new EpgBean attached to it.
						JSONObject jos = channelMediaChild.getJSONObject(i);
						ChannelMediaChildBean bean = new ChannelMediaChildBean();
						bean.setMediaId(jos.getString("mediaId"));
						bean.setOrderNumber(jos.getString("OrderNumber"));
						EpgBean epgBean = new EpgBean();
						epgBean.setChannelId(jos.getString("channelId"));
						epgBean.setImgUrl(jos.getString("imgUrl"));
						epgBean.setProgramId(jos.getString("programId"));
						epgBean.setProgramName(jos.getString("programName"));
						epgBean.setProStartMt(jos.getString("proStartMt"));
						epgBean.setRuntime(jos.getString("runtime"));
						epgBean.setTvId(jos.getString("tvId"));
						epgBean.setTvName(jos.getString("tvName"));
						epgBean.setVideoUrl(jos.getString("videoUrl"));
						epgBean.setProStarttime(jos.getString("proStarttime"));
						bean.setEpgBean(epgBean);
						response.mediaChildBeans.add(bean);
					}
				}

				// VideoTypeName belongs to the same mediaDetail object as the fields above.
				// Reading it after the child loops does not change the result, since the setters
				// are independent.
				response.mediaDetail.setVideoTypeName(mediaDetail
						.getString("VideoTypeName"));

				// mediaList is read from detail, one level above mediaDetail. Its entries use
				// videoType with a lowercase v, unlike VideoType in mediaDetail.
				JSONArray mediaLists = detail.getJSONArray("mediaList");
				if (mediaLists != null) {

					for (int i = 0; i < mediaLists.size(); i++) {
						JSONObject jos = mediaLists.getJSONObject(i);
						ChannelBean bean = new ChannelBean();
						bean.setDescription(jos.getString("Description"));
						bean.setMediaId(jos.getString("mediaId"));
						bean.setPicImage(jos.getString("picImage"));
						bean.setPlayUrl(jos.getString("playUrl"));
						bean.setTitle(jos.getString("title"));
						bean.setVideoType(jos.getString("videoType"));
						bean.setClicks(jos.getString("clicks"));

						response.mediaList.add(bean);
					}
				}
			}

		}

		return response;

	}
}
