/*
 * Serializable record of one programme: channel id and name, programme name and id, cover image,
 * play url, last position, and start and end times. The start and end times are kept as
 * "yyyy-MM-dd HH:mm" text. Setting the start time also caches its millisecond value, which
 * setDuration uses to work out a duration when none is given.
 */
package com.zalvilin.play;

import com.zalvilin.util.DateFormat;

import java.io.Serializable;

public class MediaInfo implements Serializable {
	private static final long serialVersionUID = 796733462736235951L;

	private String tvId;
	private String tvName;
	private String begintime;
	private String endtime;
	/** 开始时间的毫秒数 */
	private long beginMillisecond;

	public String getBegintime() {
		return begintime;
	}

	/**
	 * Parses before storing, so beginMillisecond always tracks the latest begintime passed here;
	 * setBeginMillisecond can override it afterwards.
	 */
	public void setBegintime(String begintime) {
		this.beginMillisecond = DateFormat.stringToLong(begintime,
				"yyyy-MM-dd HH:mm");
		this.begintime = begintime;
	}

	public void setBeginMillisecond(long beginMillisecond) {
		this.beginMillisecond = beginMillisecond;
	}

	public long getBeginMillisecond() {
		return beginMillisecond;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	private String programName;

	public String getProgra_name() {
		return programName;
	}

	public void setProgra_name(String programName) {
		this.programName = programName;
	}

	private String lastPlayPosition;

	public String getLastPlayPosition() {
		return lastPlayPosition;
	}

	public void setLastPlayPosition(String lastPlayPosition) {
		this.lastPlayPosition = lastPlayPosition;
	}

	private String playUrl;

	/**
	 * Concatenating with an empty string turns a null url into the text "null" instead of
	 * returning null.
	 */
	public String getPlay_url() {
		return playUrl + "";
	}

	public void setPlay_url(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getTvId() {
		return tvId;
	}

	public void setTvId(String tvId) {
		this.tvId = tvId;
	}

	public String getDuration() {
		return duration;
	}

	/**
	 * Needs setBegintime and setEndtime to have run first, since it parses endtime and subtracts
	 * the cached start. If the two times are 90 minutes apart (5,400,000 ms) and duration is null
	 * or empty, the stored value becomes "5400" seconds. A non-positive difference or a given
	 * duration keeps the argument as it is.
	 */
	public void setDuration(String duration) {
		long tempDuration = DateFormat.stringToLong(endtime,
				"yyyy-MM-dd HH:mm") - beginMillisecond;

		if (tempDuration > 0 && (duration == null || duration.equals(""))) {
			this.duration = String.valueOf(tempDuration / 1000);

		} else {
			this.duration = duration;
		}
	}

	private String duration;

	public String getTvName() {
		return tvName;
	}

	public void setTvName(String tvName) {
		this.tvName = tvName;
	}

	/** 节目封面图片路径 */
	private String imgUrl;

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	/**
	 * Two programmes compare equal when their begintime strings match, whatever their channel or
	 * name.
	 */
	@Override
	public boolean equals(Object o) {
		return this.begintime.equals(((MediaInfo) o).getBegintime());
	}

	/** 节目Id */
	private int programId;
	/** 节目类型Id */
	private String programTypeCode;

	public int getProgramId() {
		return programId;
	}

	public void setProgramId(int programId) {
		this.programId = programId;
	}

	public String getProgramTypeCode() {
		return programTypeCode;
	}

	public void setProgramTypeCode(String programTypeCode) {
		this.programTypeCode = programTypeCode;
	}
}
