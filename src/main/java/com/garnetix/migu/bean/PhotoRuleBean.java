/*
 * Wraps one content String, returned as last set, with no formatting or length limit applied.
 */
package com.garnetix.migu.bean;

/**
 * 摄影大赛规则
 */
public class PhotoRuleBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String content;

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
