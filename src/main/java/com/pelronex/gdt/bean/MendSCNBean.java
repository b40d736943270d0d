/*
 * Holds four String fields behind plain getters and setters, with no validation.
 */
package com.pelronex.gdt.bean;

public class MendSCNBean {
	private String Iid;
	private String servicename;
	private String telcall;
	private String villagename;

	public String getIid() {
		return Iid;
	}

	/**
	 * The field is spelled Iid with a capital letter, so the lowercase parameter iid does not
	 * shadow it and no this. prefix is needed.
	 */
	public void setIid(String iid) {
		Iid = iid;
	}

	public String getServicename() {
		return servicename;
	}

	public void setServicename(String servicename) {
		this.servicename = servicename;
	}

	public String getTelcall() {
		return telcall;
	}

	public void setTelcall(String telcall) {
		this.telcall = telcall;
	}

	public String getVillagename() {
		return villagename;
	}

	public void setVillagename(String villagename) {
		this.villagename = villagename;
	}

}
