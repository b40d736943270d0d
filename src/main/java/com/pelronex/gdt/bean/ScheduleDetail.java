package com.pelronex.gdt.bean;

import java.util.List;

/**
 * One match day of the World Cup schedule: its title and its matches.
 */
public class ScheduleDetail {
	private String title;
	private List<ScheduleTeamList> teamList;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public List<ScheduleTeamList> getTeamList() {
		return teamList;
	}

	public void setTeamList(List<ScheduleTeamList> teamList) {
		this.teamList = teamList;
	}
}
