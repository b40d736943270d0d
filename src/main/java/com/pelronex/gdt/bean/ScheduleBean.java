/*
 * Reply bean holding only the list of match days, each a ScheduleDetail, which the JSON parser
 * sets.
 */
package com.pelronex.gdt.bean;

import java.util.List;

import com.pelronex.gdt.model.IData;

/**
 * The getTeamSchedule reply: the match days.
 */
public class ScheduleBean implements IData {
	private List<ScheduleDetail> detail;

	public List<ScheduleDetail> getDetail() {
		return detail;
	}

	public void setDetail(List<ScheduleDetail> detail) {
		this.detail = detail;
	}
}
