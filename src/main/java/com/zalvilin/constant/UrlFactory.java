package com.zalvilin.constant;

import com.zalvilin.util.PropertiesHelper;

/**
 * Server addresses of the player. Each can be given whole in server_info.properties (m3u8_server,
 * time_server); otherwise it is built on the setting server_host, as com.pelronex.gdt.common.Config does.
 */
public class UrlFactory {

	private static final String HOST = "http://" + PropertiesHelper.getDomainValue(PropertiesHelper.SERVER_HOST, "203.0.113.10") + ":8084";

	/** Segment lists: M3U8_SERVER + tvid + ".m3u8?quality=..&begin=..&end=..&source=.." */
	public static final String M3U8_SERVER = PropertiesHelper.getDomainValue(PropertiesHelper.M3U8_SERVER, HOST + "/m3u8/");

	/** Only the Date header of its answer is read (SystemTime). */
	public static final String TIME_SERVER = PropertiesHelper.getDomainValue(PropertiesHelper.TIME_SERVER, HOST + "/time");
}
