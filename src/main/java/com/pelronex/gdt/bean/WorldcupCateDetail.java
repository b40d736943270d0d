package com.pelronex.gdt.bean;


/**
 * One World Cup news category: its tab title and the mtype its news are asked by.
 */
public class WorldcupCateDetail {
	private String typename;
	private String mtype;

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}
}
