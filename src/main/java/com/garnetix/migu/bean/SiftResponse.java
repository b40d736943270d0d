/*
 * Carries two SiftBean lists, siftList and hotList, both created empty in the constructor so
 * neither is null on a new response.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class SiftResponse extends BaseResponse {

	private static final long serialVersionUID = -4334875737772460577L;

	public List<SiftBean> siftList;
	public List<SiftBean> hotList;

	public SiftResponse() {
		siftList = new ArrayList<SiftBean>();
		hotList = new ArrayList<SiftBean>();
	}
}
