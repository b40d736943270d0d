/*
 * Response with one ChannelCateBean list, built empty so callers can iterate it even before it is
 * filled.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelCateResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;

	public List<ChannelCateBean> channelCateList = new ArrayList<ChannelCateBean>();
}
