/*
 * Holds one invite record as five Strings. integral and intime stay text, and invite_status is not
 * limited to any set of values here, so code that adds points, sorts by time or branches on status
 * must parse and check them itself. The underscores carry into the accessors, such as
 * getUser_account.
 */
package com.garnetix.migu.bean;

/**
 * 邀请记录
 */
public class InviteStateBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String integral;
	private String user_account;
	private String intime;
	private String invite_remark;
	private String invite_status;

	public String getIntegral() {
		return integral;
	}

	public void setIntegral(String integral) {
		this.integral = integral;
	}

	public String getUser_account() {
		return user_account;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	public String getIntime() {
		return intime;
	}

	public void setIntime(String intime) {
		this.intime = intime;
	}

	public String getInvite_remark() {
		return invite_remark;
	}

	public void setInvite_remark(String invite_remark) {
		this.invite_remark = invite_remark;
	}

	public String getInvite_status() {
		return invite_status;
	}

	public void setInvite_status(String invite_status) {
		this.invite_status = invite_status;
	}
}
