/*
 * Holds twelve String fields, settable through either the full constructor or individual setters,
 * with no checks. It implements neither Serializable nor Parcelable, so unlike PromotionBean it
 * cannot pass through those mechanisms as is.
 */
package com.pelronex.gdt.bean;

/**
 * 
 * 推荐图片的 JavaBean
 * 
 */
public class RecommendedImgsBean {
	private String propic;
	private String proname;
	private String proid;
	private String telcall;
	private String callcheck;
	private String smscode;
	private String smscheck;
	private String smsnumb;
	private String mapcheck;
	private String onlinecheck;
	private String bizposition;
	private String isonline;

	/**
	 * Leaves every field null; callers fill it through setters.
	 */
	public RecommendedImgsBean() {
		super();
	}

	/**
	 * All twelve parameters are Strings matched by position, from propic through isonline, so the
	 * compiler cannot catch swapped arguments. Swapping the smscode and smscheck values, for
	 * example, compiles and silently stores each in the other's field. Arguments are stored as
	 * given, null included.
	 */
	public RecommendedImgsBean(String propic, String proname, String proid, String telcall, String callcheck,
			String smscode, String smscheck, String smsnumb, String mapcheck, String onlinecheck, String bizposition,
			String isonline) {
		super();
		this.propic = propic;
		this.proname = proname;
		this.proid = proid;
		this.telcall = telcall;
		this.callcheck = callcheck;
		this.smscode = smscode;
		this.smscheck = smscheck;
		this.smsnumb = smsnumb;
		this.mapcheck = mapcheck;
		this.onlinecheck = onlinecheck;
		this.bizposition = bizposition;
		this.isonline = isonline;
	}

	public String getPropic() {
		return propic;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getTelcall() {
		return telcall;
	}

	public void setTelcall(String telcall) {
		this.telcall = telcall;
	}

	public String getCallcheck() {
		return callcheck;
	}

	public void setCallcheck(String callcheck) {
		this.callcheck = callcheck;
	}

	public String getSmscode() {
		return smscode;
	}

	public void setSmscode(String smscode) {
		this.smscode = smscode;
	}

	public String getSmscheck() {
		return smscheck;
	}

	public void setSmscheck(String smscheck) {
		this.smscheck = smscheck;
	}

	public String getSmsnumb() {
		return smsnumb;
	}

	public void setSmsnumb(String smsnumb) {
		this.smsnumb = smsnumb;
	}

	public String getMapcheck() {
		return mapcheck;
	}

	public void setMapcheck(String mapcheck) {
		this.mapcheck = mapcheck;
	}

	public String getOnlinecheck() {
		return onlinecheck;
	}

	public void setOnlinecheck(String onlinecheck) {
		this.onlinecheck = onlinecheck;
	}

	public String getBizposition() {
		return bizposition;
	}

	public void setBizposition(String bizposition) {
		this.bizposition = bizposition;
	}

	public String getIsonline() {
		return isonline;
	}

	public void setIsonline(String isonline) {
		this.isonline = isonline;
	}

	/**
	 * The propic setter sits last but behaves like the others, replacing any value given at
	 * construction.
	 */
	public void setPropic(String propic) {
		this.propic = propic;
	}

}
