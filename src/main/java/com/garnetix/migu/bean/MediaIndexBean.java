/*
 * Groups ChannelBean items under a cateId and title. mbs starts as null and getMbs returns the
 * stored reference itself, so callers must null-check it, and changing the returned list changes
 * this bean.
 */
package com.garnetix.migu.bean;

import java.util.List;

/**
 * 点播推荐的一组节目
 */
public class MediaIndexBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String cateId;
	private String title;
	private List<ChannelBean> mbs;

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ChannelBean> getMbs() {
		return mbs;
	}

	public void setMbs(List<ChannelBean> mbs) {
		this.mbs = mbs;
	}
}
