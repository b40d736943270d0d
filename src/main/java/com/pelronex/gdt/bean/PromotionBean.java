/*
 * Holds one promotion record as sixteen String fields and makes it Parcelable, so an instance can
 * be flattened into an Android Parcel and rebuilt elsewhere. writeToParcel emits every field in a
 * fixed sequence, and CREATOR.createFromParcel reads them back in that identical sequence into a
 * fresh instance. Any field change must therefore be made in both places at the same position.
 * toString is separate from parceling and prints only part of the state.
 */
package com.pelronex.gdt.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PromotionBean implements Parcelable{

	private String proid,proname,procontent,propic,telcall,callcheck,
	    smscode,smscheck,smsnumb,mapcheck,onlinecheck,bizposition,
	    isonline,updatetime,comid;
	/**
	 * playUrl is declared apart from the others but is parceled last, after comid.
	 */
	private String playUrl;
	public String getComid() {
		return comid;
	}

	public void setComid(String comid) {
		this.comid = comid;
	}

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public String getProcontent() {
		return procontent;
	}

	public void setProcontent(String procontent) {
		this.procontent = procontent;
	}

	public String getPropic() {
		return propic;
	}

	public void setPropic(String propic) {
		this.propic = propic;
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

	public String getUpdatetime() {
		return updatetime;
	}

	public void setUpdatetime(String updatetime) {
		this.updatetime = updatetime;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	/**
	 * Covers proid through updatetime; comid and playUrl are parceled but do not appear in this
	 * text.
	 */
	@Override
	public String toString() {
		return "PromotionBean [proid=" + proid + ", proname=" + proname
				+ ", procontent=" + procontent + ", propic=" + propic
				+ ", telcall=" + telcall + ", callcheck=" + callcheck
				+ ", smscode=" + smscode + ", smscheck=" + smscheck
				+ ", smsnumb=" + smsnumb + ", mapcheck=" + mapcheck
				+ ", onlinecheck=" + onlinecheck + ", bizposition="
				+ bizposition + ", isonline=" + isonline + ", updatetime="
				+ updatetime + "]";
	}
	
	/**
	 * Returns 0: only strings are written, so no file descriptor flag is needed.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * The order here is the wire format, and flags is unused. Inserting a field after smscode
	 * without the same insertion in createFromParcel makes smscheck receive the new value and
	 * shifts every later field by one.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(proid);
		parcel.writeString(proname);
		parcel.writeString(procontent);
		parcel.writeString(propic);
		parcel.writeString(telcall);
		parcel.writeString(callcheck);
		parcel.writeString(smscode);
		parcel.writeString(smscheck);
		parcel.writeString(smsnumb);
		parcel.writeString(mapcheck);
		parcel.writeString(onlinecheck);
		parcel.writeString(bizposition);
		parcel.writeString(isonline);
		parcel.writeString(updatetime);
		parcel.writeString(comid);
		parcel.writeString(playUrl);
	}
	
	/**
	 * Android finds this public static field by the name CREATOR when reading the type from a
	 * Parcel, so it must keep that name.
	 */
	public static final Parcelable.Creator<PromotionBean> CREATOR = new Parcelable.Creator<PromotionBean>() {
		
		@Override
		public PromotionBean[] newArray(int size) {
			// Allocates a null-filled array of the requested size for array unparceling.
			return new PromotionBean[size];
		}
		
		@Override
		public PromotionBean createFromParcel(Parcel source) {
			// Writes fields directly rather than through setters. readString returns null where
			// writeString stored null, so nulls survive the round trip.
			PromotionBean bean = new PromotionBean();
			bean.proid = source.readString();
			bean.proname = source.readString();
			bean.procontent = source.readString();
			bean.propic = source.readString();
			bean.telcall = source.readString(); 
			bean.callcheck = source.readString(); 
			bean.smscode = source.readString(); 
			bean.smscheck = source.readString(); 
			bean.smsnumb = source.readString(); 
			bean.mapcheck = source.readString(); 
			bean.onlinecheck = source.readString(); 
			bean.bizposition = source.readString();
			bean.isonline = source.readString(); 
			bean.updatetime = source.readString();
			bean.comid = source.readString();
			bean.playUrl = source.readString();
			return bean;
		}
	};

}
