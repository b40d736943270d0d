/*
 * Bean with ten string fields declared in two groups, all null until set. The accessors only store
 * and return values.
 */
package com.garnetix.migu.bean;

public class PhotoTypeBean extends EntityBase {
	private String pType;
	private String mType;

	/**
	 * Accessor names keep the lowercase second letter of pType and mType, so callers must use
	 * exactly these spellings, such as getpType and setmType.
	 */
	public String getpType() {
		return pType;
	}

	public void setpType(String pType) {
		this.pType = pType;
	}

	public String getmType() {
		return mType;
	}

	public void setmType(String mType) {
		this.mType = mType;
	}


	/**
	 * Click and vote counts are text, so numeric use needs a parse by the caller that also copes
	 * with null.
	 */
	private String clicks;
	private String votes;
	private String title;
	private String photoPic;
	private String remark;
	private String lightName;
	private String fecalLength;
	private String lightSens;

	public String getClicks() {
		return clicks;
	}

	public void setClicks(String clicks) {
		this.clicks = clicks;
	}

	public String getVotes() {
		return votes;
	}

	public void setVotes(String votes) {
		this.votes = votes;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPhotoPic() {
		return photoPic;
	}

	public void setPhotoPic(String photoPic) {
		this.photoPic = photoPic;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLightName() {
		return lightName;
	}

	public void setLightName(String lightName) {
		this.lightName = lightName;
	}

	public String getFecalLength() {
		return fecalLength;
	}

	public void setFecalLength(String fecalLength) {
		this.fecalLength = fecalLength;
	}

	public String getLightSens() {
		return lightSens;
	}

	public void setLightSens(String lightSens) {
		this.lightSens = lightSens;
	}
}
