/*
 * Response bundling one detail bean, created up front so it is non-null unless reassigned, with
 * three lists of child entries, channel beans and channel media children, each starting empty.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class MediaDedailResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = 2487648052333648115L;

	public MediaDetailBean mediaDetail = new MediaDetailBean();

	public List<MediaDetailChildBean> childList = new ArrayList<MediaDetailChildBean>();

	public List<ChannelBean> mediaList = new ArrayList<ChannelBean>();

	public List<ChannelMediaChildBean> mediaChildBeans = new ArrayList<ChannelMediaChildBean>();

}
