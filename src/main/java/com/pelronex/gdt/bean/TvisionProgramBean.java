/*
 * Holds one programme-guide entry for a channel as nine String fields with getters and setters,
 * sharing field names such as epgid, channelid and the start and end times with
 * TvisionChannelBean. Unlike that class it is not Parcelable, so it cannot be written to a Parcel
 * as it stands.
 */
package com.pelronex.gdt.bean;

public class TvisionProgramBean {

    private String epgid;
    private String channelid;
    private String epgname;
    private String starttime;
    private String endtime;
    private String epgdate;
    private String isrecommend;
    
    private String remind;
    private String epgtag;
    
    
    

    public String getEpgtag() {
		return epgtag;
	}

	public void setEpgtag(String epgtag) {
		this.epgtag = epgtag;
	}

	public String getRemind() {
		return remind;
	}

	public void setRemind(String remind) {
		this.remind = remind;
	}

	public String getEpgid() {
		return epgid;
	}

	public void setEpgid(String epgid) {
		this.epgid = epgid;
	}

	public String getChannelid() {
		return channelid;
	}

	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}

	public String getEpgname() {
		return epgname;
	}

	public void setEpgname(String epgname) {
		this.epgname = epgname;
	}

	public String getStarttime() {
		return starttime;
	}

	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getEpgdate() {
		return epgdate;
	}

	public void setEpgdate(String epgdate) {
		this.epgdate = epgdate;
	}

	public String getIsrecommend() {
		return isrecommend;
	}

	public void setIsrecommend(String isrecommend) {
		this.isrecommend = isrecommend;
	}

	/**
	 * Explicit no-argument constructor; it keeps default creation available even if other
	 * constructors are added, and super() only reaches Object.
	 */
	public TvisionProgramBean() {
		super();
	}
    
    
	
}
