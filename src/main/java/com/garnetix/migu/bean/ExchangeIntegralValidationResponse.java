/*
 * Response with two bean fields, both explicitly null, and no serialVersionUID of its own.
 */
package com.garnetix.migu.bean;

public class ExchangeIntegralValidationResponse extends BaseResponse {

	public ExchangeIntegralValidationBean exBean = null;
	public ExchangeIntegralBean exIntBean = null;
}
