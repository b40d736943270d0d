package com.pelronex.gdt.util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates of the programme guide: the days of this week and their labels.
 */
public class DateUtil {

	private static final String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String dateToStringFormat(Date date, String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(date);
	}

	/**
	 * The seven days of the current week, Monday first.
	 */
	public static List<Date> sevenDays() {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setFirstDayOfWeek(Calendar.MONDAY);
		c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
		List<Date> days = new ArrayList<Date>();
		for (int i = 0; i < 7; i++) {
			days.add(c.getTime());
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}

	/**
	 * The weekday name of a date, e.g. 周一.
	 */
	public static String week(Date date) {
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setTime(date);
		return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * The year part of a yyyy-MM-dd date with its dash, e.g. "2014-" of "2014-06-13", to put before
	 * an MM-dd date.
	 */
	public static String subYearString(String date) {
		return date.substring(0, date.indexOf('-') + 1);
	}
}
