/*
 * Holds the signed-in account as five Strings: headPic, userId, userNicName, userPhone and
 * userScore. userScore is text, so showing or adding points needs a parse that copes with null;
 * userId is a String separate from the inherited int id, and nothing here keeps the two in step.
 */
package com.garnetix.migu.bean;

/**
 * 登录用户
 */
public class UserLoginBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String headPic;
	private String userId;
	private String userNicName;
	private String userPhone;
	private String userScore;

	public String getHeadPic() {
		return headPic;
	}

	public void setHeadPic(String headPic) {
		this.headPic = headPic;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserNicName() {
		return userNicName;
	}

	public void setUserNicName(String userNicName) {
		this.userNicName = userNicName;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getUserScore() {
		return userScore;
	}

	public void setUserScore(String userScore) {
		this.userScore = userScore;
	}
}
