/*
 * Pairs appPath with appVersion, both Strings; comparing versions needs a parse, since as strings
 * "1.10" sorts before "1.9".
 */
package com.garnetix.migu.bean;

/**
 * 版本
 */
public class VersionBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String appPath;
	private String appVersion;

	public String getAppPath() {
		return appPath;
	}

	public void setAppPath(String appPath) {
		this.appPath = appPath;
	}

	public String getAppVersion() {
		return appVersion;
	}

	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
}
