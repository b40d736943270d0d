/*
 * Banner reply bean that the JSON parser fills through its setters: an info text and the list of
 * IndexTjBean items.
 */
package com.pelronex.gdt.bean;

import java.util.List;

import com.pelronex.gdt.model.IData;

/**
 * The indexTj reply: info ("Success") and the banner items.
 */
public class IndexTjData implements IData {
	private String info;
	private List<IndexTjBean> detail;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public List<IndexTjBean> getDetail() {
		return detail;
	}

	public void setDetail(List<IndexTjBean> detail) {
		this.detail = detail;
	}
}
