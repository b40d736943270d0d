/*
 * Bean whose every string field carries an xUtils @Column annotation, so the xUtils database layer
 * maps each field to a column with the same name. Getters and setters only store and return
 * values, with no parsing or checks.
 */
package com.garnetix.migu.bean;

import com.lidroid.xutils.db.annotation.Column;

public class EpgBean extends EntityBase {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -8391624578292769336L;
	/**
	 * The annotation string, not the field name, decides the column. Renaming the field alone
	 * keeps the stored column, while changing the string makes reads and writes use a different
	 * column.
	 */
	@Column(column = "channelId")
	private String channelId;

	@Column(column = "imgUrl")
	private String imgUrl;

	@Column(column = "tvName")
	private String tvName;

	@Column(column = "programId")
	private String programId;

	@Column(column = "tvId")
	private String tvId;

	@Column(column = "videoUrl")
	private String videoUrl;

	@Column(column = "runtime")
	private String runtime;// 持续时间（多少分钟）

	@Column(column = "proStarttime")
	private String proStarttime;

	@Column(column = "proStartMt")
	private String proStartMt;// 星期

	@Column(column = "programName")
	private String programName;// 节目名字

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getTvName() {
		return tvName;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}

	public String getProgramId() {
		return programId;
	}

	public void setProgramId(String programId) {
		this.programId = programId;
	}

	public String getTvId() {
		return tvId;
	}

	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public String getRuntime() {
		return runtime;
	}

	public void setRuntime(String runtime) {
		this.runtime = runtime;
	}

	public String getProStarttime() {
		return proStarttime;
	}

	public void setProStarttime(String proStarttime) {
		this.proStarttime = proStarttime;
	}

	public String getProStartMt() {
		return proStartMt;
	}

	public void setProStartMt(String proStartMt) {
		this.proStartMt = proStartMt;
	}

	public String getProgramName() {
		return programName;
	}

	public void setProgramName(String programName) {
		this.programName = programName;
	}

}
