/*
 * Reply bean of a status text and the news categories, each a WorldcupCateDetail carrying its tab
 * title and mtype, set by the JSON parser.
 */
package com.pelronex.gdt.bean;

import java.util.List;

import com.pelronex.gdt.model.IData;

/**
 * The ScheduleType reply: status and the news categories.
 */
public class WorldcupCateBean implements IData {
	private String status;
	private List<WorldcupCateDetail> detail;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public List<WorldcupCateDetail> getDetail() {
		return detail;
	}

	public void setDetail(List<WorldcupCateDetail> detail) {
		this.detail = detail;
	}
}
