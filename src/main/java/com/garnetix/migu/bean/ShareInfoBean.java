/*
 * Holds share text as four Strings: shareId, title, content and pictureUrl. Each is set on its own
 * and may be null, so code that builds a share from this must check every field it uses.
 */
package com.garnetix.migu.bean;

/**
 * 分享文案
 */
public class ShareInfoBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String shareId;
	private String title;
	private String content;
	private String pictureUrl;

	public String getShareId() {
		return shareId;
	}

	public void setShareId(String shareId) {
		this.shareId = shareId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPictureUrl() {
		return pictureUrl;
	}

	public void setPictureUrl(String pictureUrl) {
		this.pictureUrl = pictureUrl;
	}
}
