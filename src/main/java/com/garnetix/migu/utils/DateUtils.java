/*
 * Converts between "yyyy-MM-dd HH:mm:ss" strings, millisecond timestamps and shorter display
 * formats.
 */
package com.garnetix.migu.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	private static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

	/** "yyyy-MM-dd HH:mm:ss" 转为毫秒数，无法解析时为 0 */
	public static long string2Timestamp(String time) {
		try {
			// A new SimpleDateFormat per call, since that class is not thread-safe; null or
			// malformed input lands in the catch and yields 0.
			return new SimpleDateFormat(DATETIME).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}

	/** "yyyy-MM-dd HH:mm:ss" 的月日，如 05-01 */
	public static String getMMDDData(String time) {
		// Unparseable input becomes 0, so it shows the epoch's month and day in the local time
		// zone.
		return new SimpleDateFormat("MM-dd").format(new Date(string2Timestamp(time)));
	}

	/** 秒数时间戳显示为 yyyy-MM-dd HH:mm */
	public static String getLongDate(String seconds) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(seconds) * 1000));
	}
}
