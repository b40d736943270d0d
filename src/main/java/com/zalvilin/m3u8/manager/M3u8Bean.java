/*
 * Plain data holder for a playlist URL, its text, timing and segment list.
 */
package com.zalvilin.m3u8.manager;

import java.util.ArrayList;

public class M3u8Bean {
	public String  m3u8Url;
	public    String context;
	public int beginTime;
	public int      duration;
	public ArrayList<TsBean> tsList;


}
