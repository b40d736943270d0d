/*
 * Response with one company list, created empty, so it needs no null check unless it is
 * reassigned.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;
import java.util.List;

public class CompanyResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -4334875737772460577L;

	public List<CompanyBean> companyList = new ArrayList<CompanyBean>();
}
