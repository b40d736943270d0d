/*
 * Response holding history beans in a concrete ArrayList, created empty, so callers get ArrayList
 * methods directly.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;

public class ExchangeHistoryResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = 2080616450524532812L;

	public ArrayList<ExchangeHistoryBean> exchangeHistoryBeans = new ArrayList<ExchangeHistoryBean>();
}
