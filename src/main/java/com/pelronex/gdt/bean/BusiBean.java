/*
 * Carries one record as String fields, each behind a plain getter and setter with no checks,
 * conversion or link between fields. Every field starts null and keeps exactly what its setter
 * receives, including null or empty text. The class implements Serializable so instances can go
 * through Java object serialization. toString prints all twenty-five fields as name=value pairs,
 * so a field added later must also be added there by hand to show up.
 */
package com.pelronex.gdt.bean;

import java.io.Serializable;

public class BusiBean implements Serializable {
	/**
	 * Stream version checked during deserialization. Changing it makes bytes written under 2L fail
	 * with InvalidClassException. Adding a String field while keeping this value still reads old
	 * data, leaving the new field null.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * Values such as allprice and updatetime are kept as text, so any numeric or date use happens
	 * in callers, which must cope with null and with whatever format the source supplied.
	 */
	private String id,bizsortid,bizname,bizcontent,bizpic,telcall,callcheck,smscode,smscheck,
	    smsnumb,mapcheck,onlinecheck,allprice,bizposition,isonline,updatetime;
	/**
	 * Set and read independently of bizname; nothing here derives one from the other.
	 */
	private String bizname_sort;
	private String proid,proname,propic,comid;
	
	/**
	 * The order fields ordertype, orderid and bizid sit beside id and the pro fields, and no code
	 * here requires any of them to be filled together.
	 */
	private String ordertype; 
	private String orderid;
	private String bizid;
	private String chanlecode;	//渠道编码
	public String getChanlecode() {
		return chanlecode;
	}

	public void setChanlecode(String chanlecode) {
		this.chanlecode = chanlecode;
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

	public String getPropic() {
		return propic;
	}

	public void setPropic(String propic) {
		this.propic = propic;
	}

	public String getComid() {
		return comid;
	}

	public void setComid(String comid) {
		this.comid = comid;
	}

	public String getOrderid() {
		return orderid;
	}

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getBizid() {
		return bizid;
	}

	public void setBizid(String bizid) {
		this.bizid = bizid;
	}

	public String getOrdertype() {
		return ordertype;
	}

	public void setOrdertype(String ordertype) {
		this.ordertype = ordertype;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getBizsortid() {
		return bizsortid;
	}

	public void setBizsortid(String bizsortid) {
		this.bizsortid = bizsortid;
	}

	public String getBizname() {
		return bizname;
	}

	public void setBizname(String bizname) {
		this.bizname = bizname;
	}

	public String getBizcontent() {
		return bizcontent;
	}

	public void setBizcontent(String bizcontent) {
		this.bizcontent = bizcontent;
	}

	public String getBizpic() {
		return bizpic;
	}

	public void setBizpic(String bizpic) {
		this.bizpic = bizpic;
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

	public String getAllprice() {
		return allprice;
	}

	public void setAllprice(String allprice) {
		this.allprice = allprice;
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
	
	public String getBizname_sort() {
		return bizname_sort;
	}

	public void setBizname_sort(String bizname_sort) {
		this.bizname_sort = bizname_sort;
	}

	/**
	 * Field order in the text differs from declaration order: bizname_sort follows bizname, and
	 * the pro fields follow bizpic. A null field prints as the word null, so an unset proid shows
	 * as proid=null.
	 */
	@Override
	public String toString() {
		return "BusiBean [id=" + id + ", bizsortid=" + bizsortid + ", bizname="
				+ bizname + ", bizname_sort=" + bizname_sort + ", bizcontent="
				+ bizcontent + ", bizpic=" + bizpic + ", proid=" + proid
				+ ", proname=" + proname + ", propic=" + propic + ", telcall="
				+ telcall + ", callcheck=" + callcheck + ", smscode=" + smscode
				+ ", smscheck=" + smscheck + ", smsnumb=" + smsnumb
				+ ", mapcheck=" + mapcheck + ", onlinecheck=" + onlinecheck
				+ ", allprice=" + allprice + ", bizposition=" + bizposition
				+ ", isonline=" + isonline + ", updatetime=" + updatetime
				+ ", orderid=" + orderid + ", bizid=" + bizid + ", ordertype="
				+ ordertype + ", comid=" + comid + ", chanlecode="
				+ chanlecode + "]";
	}
	
}
