/*
 * Response grouping three lists, of channel index beans, channel category beans and top pictures.
 * All three are created empty and exposed as public fields for direct filling.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class LiveChannelHotResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;

	public List<ChannelIndexBean> channelIndexs = new ArrayList<ChannelIndexBean>();

	public List<ChannelCateBean> channelCates = new ArrayList<ChannelCateBean>();

	public List<TopPicBean> topPics = new ArrayList<TopPicBean>();
}
