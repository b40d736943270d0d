/*
 * Response carrying a channel list and a top-picture list, both created empty so callers can
 * append to them right away.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class ChannelResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;

	public List<ChannelBean> channelList = new ArrayList<ChannelBean>();

	public List<TopPicBean> topPicList = new ArrayList<TopPicBean>();
}
