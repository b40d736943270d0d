/*
 * Response holding LiveChannelBean entries and top pictures in two lists, both created empty so
 * callers can skip null checks.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;

	public List<LiveChannelBean> channelList = new ArrayList<LiveChannelBean>();

	public List<TopPicBean> topPicList = new ArrayList<TopPicBean>();
}
