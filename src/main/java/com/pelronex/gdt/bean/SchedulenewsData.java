package com.pelronex.gdt.bean;

import java.util.List;

import com.pelronex.gdt.model.IData;

/**
 * One page of the Schedulenews reply: info ("Success"), the total count and the news items.
 */
public class SchedulenewsData implements IData {
	private String info;
	private String totalRecordNum;
	private List<SchedulenewsBean> detail;

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getTotalRecordNum() {
		return totalRecordNum;
	}

	public void setTotalRecordNum(String totalRecordNum) {
		this.totalRecordNum = totalRecordNum;
	}

	public List<SchedulenewsBean> getDetail() {
		return detail;
	}

	public void setDetail(List<SchedulenewsBean> detail) {
		this.detail = detail;
	}
}
