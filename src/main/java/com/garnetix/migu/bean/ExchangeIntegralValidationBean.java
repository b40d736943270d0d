/*
 * Bean holding a text message and an int flag. Until they are set, the flag reads 0 and the text
 * reads null.
 */
package com.garnetix.migu.bean;

public class ExchangeIntegralValidationBean extends EntityBase {

	private String smsInfo;

	private int smsFlag;

	public String getSmsInfo() {
		return smsInfo;
	}

	public void setSmsInfo(String string) {
		this.smsInfo = string;
	}

	public int getSmsFlag() {
		return smsFlag;
	}

	public void setSmsFlag(int smsFlag) {
		this.smsFlag = smsFlag;
	}

}
