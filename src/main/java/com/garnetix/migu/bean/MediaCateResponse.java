/*
 * Response with one MediaCateBean list, created empty so readers need no null check.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class MediaCateResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;

	public List<MediaCateBean> mcbs = new ArrayList<MediaCateBean>();
}
