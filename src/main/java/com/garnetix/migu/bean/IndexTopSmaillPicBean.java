/*
 * Has the same three String properties, advId, advName and advPic, as EpgAdvBean and LLAdvBean,
 * but is a separate type, so nothing converts between them.
 */
package com.garnetix.migu.bean;

/**
 * 首页小图广告
 */
public class IndexTopSmaillPicBean extends EntityBase {

	private static final long serialVersionUID = 1L;

	private String advId;
	private String advName;
	private String advPic;

	public String getAdvId() {
		return advId;
	}

	public void setAdvId(String advId) {
		this.advId = advId;
	}

	public String getAdvName() {
		return advName;
	}

	public void setAdvName(String advName) {
		this.advName = advName;
	}

	public String getAdvPic() {
		return advPic;
	}

	public void setAdvPic(String advPic) {
		this.advPic = advPic;
	}
}
