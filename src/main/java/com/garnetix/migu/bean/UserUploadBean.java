/*
 * Holds one uploaded entry as ten string fields with plain getters and setters; they match
 * SiftBean's fields except that it has no userTrueName or photoid.
 */
package com.garnetix.migu.bean;

/**
 * 用户上传 列表
 * 
 */
public class UserUploadBean extends EntityBase {

	private static final long serialVersionUID = 3664455101072441520L;
	
	private String pType;
	private String mType;
	/**
	 * clicks and votes are text, so parse them before arithmetic and expect null until a setter
	 * runs.
	 */
	private String clicks;
	private String votes;
	private String title;
	private String photoPic;
	private String remark;
	private String lightName;
	private String fecalLength;
	private String lightSens;
	
	/**
	 * The accessors keep the lower-case p, so bean introspection names the property pType;
	 * getmType and setmType do the same for mType.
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
