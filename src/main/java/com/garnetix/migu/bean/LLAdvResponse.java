/*
 * Response with one LLAdvBean list, created empty, under its own fixed serialVersionUID.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class LLAdvResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;

	public List<LLAdvBean> llAdvBean = new ArrayList<LLAdvBean>();
}
