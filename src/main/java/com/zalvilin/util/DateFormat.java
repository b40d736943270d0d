package com.zalvilin.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Converts between Date, milliseconds and text in a given pattern (such as "yyyy-MM-dd HH:mm:ss").
 * Text that does not parse gives null, or 0 milliseconds.
 */
public class DateFormat {

	public static String dateToString(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public static Date stringToDate(String str, String format) {
		if (str == null) {
			return null;
		}
		try {
			return new SimpleDateFormat(format).parse(str);
		} catch (ParseException e) {
			return null;
		}
	}

	public static long dateToLong(Date date) {
		return date.getTime();
	}

	public static long stringToLong(String str, String format) {
		Date date = stringToDate(str, format);
		return date == null ? 0 : date.getTime();
	}

	/** The date is cut to what the pattern shows: with "yyyy-MM-dd HH:mm:ss" the milliseconds go. */
	public static Date longToDate(long time, String format) {
		return stringToDate(longToString(time, format), format);
	}

	public static String longToString(long time, String format) {
		return dateToString(new Date(time), format);
	}
}
