/*
 * Holds one program's details as fourteen String fields behind plain setters and getters, with no
 * logic between them. It repeats all eight of EPGBean's fields but has no type relationship to it,
 * so converting between the two means copying field by field.
 */
package com.pelronex.gdt.bean;

public class ProgramBean {
	private String tvId;
	private String imgUrl;
	private String videoUrl;
	/**
	 * score stays text; any numeric comparison or sorting needs a parse by the caller, which must
	 * handle null or non-numeric values.
	 */
	private String score;
	private String tvName;
	private String programId;
	private String programName;
	private String description;
	/**
	 * programType and programTypeCode have separate setters, so nothing keeps them consistent with
	 * each other.
	 */
	private String programType;
	private String programTypeCode;
	private String runtime;
	/**
	 * actor and director are single strings; whether they hold one name or several is not decided
	 * here.
	 */
	private String actor;
	private String director;
	private String proStarttime;
	
	public void setTvId(String tvId) {
		this.tvId = tvId;
	}
	public String getTvId() {
		return tvId;
	}
	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}
	public String getVideoUrl() {
		return videoUrl;
	}
	public void setScore(String score) {
		this.score = score;
	}
	public String getScore() {
		return score;
	}
	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}
	public String getRuntime() {
		return runtime;
	}
	public void setActor(String actor) {
		this.actor = actor;
	}
	public String getActor() {
		return actor;
	}
	public void setDirector(String director) {
		this.director = director;
	}
	public String getDirector() {
		return director;
	}
	public void setProStarttime(String proStarttime) {
		this.proStarttime = proStarttime;
	}
	public String getProStarttime() {
		return proStarttime;
	}
	public void setProgramTypeCode(String programTypeCode) {
		this.programTypeCode = programTypeCode;
	}
	public String getProgramTypeCode() {
		return programTypeCode;
	}
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}
	public String getImgUrl() {
		return imgUrl;
	}
	public void setTvName(String tvName) {
		this.tvName = tvName;
	}
	public String getTvName() {
		return tvName;
	}
	public void setProgramId(String programId) {
		this.programId = programId;
	}
	public String getProgramId() {
		return programId;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getDescription() {
		return description;
	}
	public void setProgramType(String programType) {
		this.programType = programType;
	}
	public String getProgramType() {
		return programType;
	}
	public void setProgramName(String programName) {
		this.programName = programName;
	}
	public String getProgramName() {
		return programName;
	}
}
