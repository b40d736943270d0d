/*
 * Response gathering several independent parts: five lists that start empty and one
 * IndexUnderBean.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class RecommendResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;

	public List<TopPicBean> tpbList = new ArrayList<TopPicBean>();

	public List<IndexTextBean> itbList = new ArrayList<IndexTextBean>();

	/**
	 * Unlike the lists, this field is left null at construction, so readers must check it before
	 * use.
	 */
	public IndexUnderBean iub;

	public List<LiveChannelBean> lcbList = new ArrayList<LiveChannelBean>();

	public List<MediaOnlineBean> mediaOnlineList = new ArrayList<MediaOnlineBean>();

	public List<IndexTopSmaillPicBean> itsp = new ArrayList<IndexTopSmaillPicBean>();
}
