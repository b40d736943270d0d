/*
 * Holds four numbered content Strings and a phoneNum String, each independent and null until set.
 * The numbering lives only in the names: nothing groups them into a list, so a caller reads
 * content1 to content4 one by one, and phoneNum is stored unformatted and unchecked.
 */
package com.garnetix.migu.bean;

/**
 * 邀请/积分说明
 */
public class InviteExplainBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String content1;
	private String content2;
	private String content3;
	private String content4;
	private String phoneNum;

	public String getContent1() {
		return content1;
	}

	public void setContent1(String content1) {
		this.content1 = content1;
	}

	public String getContent2() {
		return content2;
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getContent3() {
		return content3;
	}

	public void setContent3(String content3) {
		this.content3 = content3;
	}

	public String getContent4() {
		return content4;
	}

	public void setContent4(String content4) {
		this.content4 = content4;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
