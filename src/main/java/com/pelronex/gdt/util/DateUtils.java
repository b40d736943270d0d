package com.pelronex.gdt.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Conversions between the server's time texts and numbers.
 */
public class DateUtils {

	/**
	 * Milliseconds of a "yyyy-MM-dd HH:mm:ss" time; a time given as a plain number is seconds since
	 * 1970. Unreadable text gives 0.
	 */
	public static long string2Timestamp(String time) {
		if (time == null) {
			return 0;
		}
		if (time.matches("\\d+")) {
			return Long.parseLong(time) * 1000;
		}
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
		} catch (ParseException e) {
			return 0;
		}
	}

	/**
	 * Whole minutes of a run time given in seconds.
	 */
	public static int stringToTime(String seconds) {
		try {
			return Integer.parseInt(seconds.trim()) / 60;
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/**
	 * A number of seconds as mm:ss, or HH:mm:ss from one hour on.
	 */
	public static String secondToTimeString(long seconds) {
		long hour = seconds / 3600;
		long minute = seconds % 3600 / 60;
		long second = seconds % 60;
		if (hour > 0) {
			return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
		}
		return String.format(Locale.US, "%02d:%02d", minute, second);
	}
}
