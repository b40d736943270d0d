package com.pelronex.gdt.bean;

import java.io.Serializable;

/**
 * One business category: a tab of the business lists, whose sortid is the bizsortid of getbizlist.
 */
public class BusiTypeBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sortid;
	private String sortname;

	public String getSortid() {
		return sortid;
	}

	public void setSortid(String sortid) {
		this.sortid = sortid;
	}

	public String getSortname() {
		return sortname;
	}

	public void setSortname(String sortname) {
		this.sortname = sortname;
	}
}
