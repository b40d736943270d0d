package com.zalvilin.m3u8.manager;

/**
 * One segment of a list: its URL, first second, length in seconds and two-digit source.
 */
public class TsBean {
	public String tsUrl;
	public long beginTime;
	public int duration;
	public String source;
}
