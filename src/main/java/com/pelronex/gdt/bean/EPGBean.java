/*
 * Holds one EPG entry as eight String fields behind paired setters and getters, with no logic,
 * validation or relationship enforced between them.
 */
package com.pelronex.gdt.bean;

/**
 * EPG节目的bean类
 * 
 */
public class EPGBean {
	/**
	 * tvId and programId are independent strings; nothing here ties an entry's program to its
	 * channel.
	 */
	private String tvId;
	private String imgUrl;
	private String videoUrl;
	private String tvName;
	private String programId;
	private String programName;
	/**
	 * runtime and proStarttime are plain text with no format imposed here, so any parsing into
	 * durations or times, and any handling of null, falls to callers.
	 */
	private String runtime;
	private String proStarttime;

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

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}

	public String getRuntime() {
		return runtime;
	}

	public void setProStarttime(String proStarttime) {
		this.proStarttime = proStarttime;
	}

	public String getProStarttime() {
		return proStarttime;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

	public String getProgramName() {
		return programName;
	}

}
