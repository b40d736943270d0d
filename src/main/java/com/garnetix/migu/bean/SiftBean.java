/*
 * Holds one entry as twelve string fields, each exposed through a matching getter and setter that
 * store and return the value with no checks or conversion.
 */
package com.garnetix.migu.bean;

public class SiftBean extends EntityBase{

	private static final long serialVersionUID = -8881061377047076705L;
	
	private String userTrueName;
	private String pType;
	private String mType;
	/**
	 * Counts such as clicks and votes are kept as text, so callers must parse them before any
	 * arithmetic and must handle null before a setter runs or non-numeric text.
	 */
	private String clicks;
	private String votes;
	private String title;
	private String photoPic;
	private String lightName;
	private String remark;
	private String fecalLength;
	/**
	 * Unlike the other fields, this name is all lower case after its first letters, so its
	 * accessors are getPhotoid and setPhotoid.
	 */
	private String photoid;
	private String lightSens;
	
	public String getUserTrueName() {
		return userTrueName;
	}
	public void setUserTrueName(String userTrueName) {
		this.userTrueName = userTrueName;
	}
	public String getPhotoid() {
		return photoid;
	}
	public void setPhotoid(String photoid) {
		this.photoid = photoid;
	}
	/**
	 * The accessors keep the lower-case letter after get and set, so bean introspection names the
	 * property pType; getmType and setmType follow the same pattern for mType.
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

	public String getLightName() {
		return lightName;
	}
	public void setLightName(String lightName) {
		this.lightName = lightName;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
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
