/*
 * Carries one VersionBean for the version reply.
 */
package com.garnetix.migu.bean;

public class VersionResponse extends BaseResponse {

	private static final long serialVersionUID = 2487648052333648115L;
	
	public VersionBean versionBean;

	public VersionResponse() {
		// Filled here, so a new response never starts with a null bean.
		versionBean = new VersionBean();
	}

}
