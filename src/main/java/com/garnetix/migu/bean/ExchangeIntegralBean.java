/*
 * Bean with a single string field that stays null until the setter assigns it.
 */
package com.garnetix.migu.bean;

public class ExchangeIntegralBean extends EntityBase {

	private String exIntegral;

	public String getExIntegral() {
		return exIntegral;
	}

	public void setExIntegral(String string) {
		this.exIntegral = string;
	}

}
