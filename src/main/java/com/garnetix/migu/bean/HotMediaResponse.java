/*
 * Response carrying three independent lists, of MediaCateBean, MediaIndexBean and TopPicBean
 * entries, each created empty so filling code can append without creating them.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class HotMediaResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;

	public List<MediaCateBean> mcbs = new ArrayList<MediaCateBean>();

	public List<MediaIndexBean> mibs = new ArrayList<MediaIndexBean>();

	public List<TopPicBean> topPicList = new ArrayList<TopPicBean>();
}
