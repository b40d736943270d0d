/*
 * Holds one match row of a team schedule as seventeen String fields, each behind a plain getter
 * and setter with no other logic. Nothing is parsed or checked on the way in, so times, scores,
 * status and picture paths keep whatever text the caller supplies. Every field stays null until
 * its setter runs, and there is only the default constructor, so a row is filled field by field
 * after it is created.
 */
package com.pelronex.gdt.bean;

public class ScheduleTeamList {

	private String teamePlayTime;//直播时间
	private String channelName;//频道名称   
	/**
	 * Start, end and in-progress times (stime, etime, intime) are plain strings with no format
	 * enforced here, so comparing them is a text comparison unless the caller parses them first.
	 */
	private String stime;// 比赛开始时间
	/**
	 * The status is a String with no fixed set of values in this class, so code that branches on
	 * it must compare string contents with equals, not ==.
	 */
	private String teamePlayStatus;// 比赛是否开始状态
	private String channelPicPath;//频道图片
    private String teameLeftPic;//左边球队图片
	private String matchTime;// 比赛时间
	private String channelid;// 频道id
	/**
	 * Nothing in this class enforces that id is unique across rows; two instances may carry the
	 * same value.
	 */
	private String id;// 比赛唯一id
	private String teameRight;//右边球队
	private String playUrl;// 直播url
	private String etime;// 比赛结束时间
	private String teameLeft;// 左边球队
	/**
	 * Both scores are kept as text, so ordering or adding them needs parsing first, and a
	 * non-numeric value such as an empty dash passes through unchanged.
	 */
	private String teameLeftScore;// 左边球队比分
	private String intime;// 比赛进行时间
	private String teameRightScore;//右边球队分数
	private String teameRightPic;//右边球队图片
    
	
	
	
	
	public void setTeamePlayTime(String teamePlayTime) {
		this.teamePlayTime = teamePlayTime;
	}
	public String getTeamePlayTime() {
		return teamePlayTime;
	}
	
	
	public void setChannelName(String channelName) {
		this.channelName = channelName;
	}
	public String getChannelName() {
		return channelName;
	}
	
	
	public void setStime(String stime) {
		this.stime = stime;
	}
	public String getStime() {
		return stime;
	}
	
	
	public void setTeamePlayStatus(String teamePlayStatus) {
		this.teamePlayStatus = teamePlayStatus;
	}
	public String getTeamePlayStatus() {
		return teamePlayStatus;
	}
	
	
	public void setChannelPicPath(String channelPicPath) {
		this.channelPicPath = channelPicPath;
	}
	public String getChannelPicPath() {
		return channelPicPath;
	}
	
	
	public void setTeameLeftPic(String teameLeftPic) {
		this.teameLeftPic = teameLeftPic;
	}
	public String getTeameLeftPic() {
		return teameLeftPic;
	}
	
	
	public void setMatchTime(String matchTime) {
		this.matchTime = matchTime;
	}
	public String getMatchTime() {
		return matchTime;
	}
	
	
	public void setChannelid(String channelid) {
		this.channelid = channelid;
	}
	public String getChannelid() {
		return channelid;
	}
	
	
	public void setId(String id) {
		this.id = id;
	}
	public String getId() {
		return id;
	}
	
	
	public void setTeameRight(String teameRight) {
		this.teameRight = teameRight;
	}
	public String getTeameRight() {
		return teameRight;
	}
	
	
	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}
	public String getPlayUrl() {
		return playUrl;
	}
	
	
	public void setEtime(String etime) {
		this.etime = etime;
	}
	public String getEtime() {
		return etime;
	}
	
	
	public void setTeameLeft(String teameLeft) {
		this.teameLeft = teameLeft;
	}
	public String getTeameLeft() {
		return teameLeft;
	}
	
	
	public void setTeameLeftScore(String teameLeftScore) {
		this.teameLeftScore = teameLeftScore;
	}
	public String getTeameLeftScore() {
		return teameLeftScore;
	}
	
	
	public void setIntime(String intime) {
		this.intime = intime;
	}
	public String getIntime() {
		return intime;
	}
	
	
	public void setTeameRightScore(String teameRightScore) {
		this.teameRightScore = teameRightScore;
	}
	public String getTeameRightScore() {
		return teameRightScore;
	}
	
	
	public void setTeameRightPic(String teameRightPic) {
		this.teameRightPic = teameRightPic;
	}
	public String getTeameRightPic() {
		return teameRightPic;
	}
	
}
