/*
 * Response adding one ExchangeIntegralBean field, null until assigned.
 */
package com.garnetix.migu.bean;

public class ExchangeIntegralResponse extends BaseResponse {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -2036360921627297802L;
	public ExchangeIntegralBean exBean;
}
