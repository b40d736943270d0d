/*
 * Formats durations and dates and works out programme-guide times, using DateUtils to turn guide
 * start strings into milliseconds.
 */
package com.garnetix.migu.utils;

import com.garnetix.migu.bean.EpgBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class DateUtil {

	public static String dateToStringFormat(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	/** 毫秒数显示为 mm:ss，满一小时为 HH:mm:ss */
	public static String generateTime(int time) {
		// Integer division drops partial seconds: 3723000 ms gives 3723 s, shown as 01:02:03,
		// while 65000 ms shows 01:05.
		int totalSeconds = time / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds)
				: String.format("%02d:%02d", minutes, seconds);
	}

	/** 秒数显示为 mm:ss，满一小时为 HH:mm:ss */
	public static String generateTime1(int time) {
		// The multiplication is int arithmetic, so inputs above 2147483 seconds wrap around.
		return generateTime(time * 1000);
	}

	/**
	 * 节目的结束时间（毫秒）：下一个节目的开始时间，最后一个节目到当天 24 点结束
	 */
	public static long getEpgEndTime(List<EpgBean> epgList, int position) {
		// For any entry but the last, the end is simply the next entry's start.
		if (position + 1 < epgList.size()) {
			return DateUtils.string2Timestamp(epgList.get(position + 1).getProStarttime());
		}
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(DateUtils.string2Timestamp(epgList.get(position).getProStarttime()));
		// Clears the time of day and adds one day, so a last programme starting at 22:30 ends at
		// the following midnight.
		calendar.set(Calendar.HOUR_OF_DAY, 0);
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		calendar.add(Calendar.DAY_OF_MONTH, 1);
		return calendar.getTimeInMillis();
	}

	/** 可回看的七天：六天前到今天 */
	public static List<Date> sevenDays() {
		List<Date> days = new ArrayList<Date>();
		Calendar calendar = Calendar.getInstance();
		// Each date keeps the current time of day; the list runs oldest first, with today last.
		calendar.add(Calendar.DAY_OF_MONTH, -6);
		for (int i = 0; i < 7; i++) {
			days.add(calendar.getTime());
			calendar.add(Calendar.DAY_OF_MONTH, 1);
		}
		return days;
	}
}
