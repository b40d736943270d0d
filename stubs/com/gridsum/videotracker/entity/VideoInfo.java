/*
 * Stand-in for the Gridsum analytics SDK (com.gridsum.*), a tracking service that can't be had
 * here: a plain stand-in with the members the app calls; it records and sends nothing.
 */
package com.gridsum.videotracker.entity;

public class VideoInfo {
	public String VideoOriginalName;
	public String VideoName;
	public String VideoUrl;
	public String VideoWebChannel;
	public String VideoTag;
	public String VideoTVChannel;
	public String Cdn;
	public String extendProperty1;
	public String extendProperty2;
	public String extendProperty3;

	public VideoInfo(String videoId) {
	}
}
