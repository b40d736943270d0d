/*
 * Formats, parses and does simple arithmetic on dates held as strings, using SimpleDateFormat with
 * the pattern constants below or with patterns fixed inside each method. Each call builds its own
 * SimpleDateFormat, so no formatter instance is shared between calls or threads. Several helpers
 * chain: strdateToLongdate goes through strToDate, longdateToStrdate through dateToStr, the
 * getYear-style getters through getDatetime, and getEndDateOfMonth through isLeapYear for
 * February. Depending on the method, a parse failure gives false, 0 or an empty string.
 * isLeapYear, getEndDateOfMonth and getTwoHour let exceptions through.
 */
package com.pelronex.gdt.common.util;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * 时间管理类 <br>
 *
 */

public class DateUtil {

	// 参考的转换格式
	public static final String DATETIME_SLASH_COLON = "yyyy/MM/dd HH:mm:ss";

	public static final String DATETIME_SLASH_NOCOLON = "yyyy/MM/dd HHmmss";

	public static final String DATETIME_NOCOLON = "yyyyMMdd HHmmss";

	public static final String DATETIME_COLON = "yyyyMMdd HH:mm:ss";

	public static final String DATETIME_MIDLINE_NOCOLON = "yyyy-MM-dd HHmmss";

	public static final String DATETIME_MIDLINE_COLON = "yyyy-MM-dd HH:mm:ss";

	public static final String DATETIME_NOSS_SLASH_COLON = "yyyy/MM/dd HH:mm";

	public static final String DATETIME_NOSS_SLASH_NOCOLON = "yyyy/MM/dd HHmm";

	public static final String DATETIME_NOSS_NOCOLON = "yyyyMMdd HHmm";

	public static final String DATETIME_NOSS_COLON = "yyyyMMdd HH:mm";

	public static final String DATETIME_NOSS_MIDLINE_NOCOLON = "yyyy-MM-dd HHmm";

	public static final String DATETIME_NOSS_MIDLINE_COLON = "";

	public static final String DATE_SLASH = "yyyy/MM/dd";

	public static final String DATE_MIDLINE = "yyyy-MM-dd";

	public static final String DATE_NOLINE = "yyyyMMdd";
	public static final String DATATIME_NOSS_OTHER = "yyyyMMddHHmm";
	public static final String DATATIME_OTHER = "yyyyMMddHHmmss";
	public static final String TIME_COLON = "HH:mm:ss";

	public static final String TIME_NOCOLON = "HHmmss";

	public static final String TIME_NOSS_COLON = "HH:mm";

	public static final String TIME_NOSS_NOCOLON = "HHmm";

	/**
	 * 验证一个字符串是否是指定格式的日期(例如 yyyyMMdd)
	 * 
	 * @param sourceDate
	 *            待验证的字符串
	 * @param format
	 *            日期格式
	 */
	public static boolean checkDate(String sourceDate,String format) {
		boolean isDate = false;
		if (sourceDate != null) {
			try {
				SimpleDateFormat simpleFind = new SimpleDateFormat(format);
				// Non-lenient parsing rejects out-of-range fields, so a day field of 32 fails
				// instead of rolling into the next month.
				simpleFind.setLenient(false);
				simpleFind.parse(sourceDate);
				isDate = true;
			} catch (Exception e) {
			}
		}
		return isDate;

	}

	/**
	 * 取得系统的当前时间 <br>
	 * 
	 * @param f
	 *            时间格式
	 */

	public static final String getDatetime(String f) {

		// Formats the current instant in the default time zone and locale.
		SimpleDateFormat sfd = new SimpleDateFormat(f);

		return sfd.format(new Date());

	}

	/**
	 * 字符串转换为日期 <br>
	 * 
	 * @param s
	 *            合法格式的日期字符串
	 * @param f
	 *            时间格式
	 */

	public static final Date strToDate(String s, String f) {

		SimpleDateFormat sfd = new SimpleDateFormat(f);

		ParsePosition x = new ParsePosition(0);

		// Parsing with a ParsePosition returns null on a mismatch instead of throwing. The format
		// is lenient by default here, so out-of-range fields roll over.
		return sfd.parse(s, x);

	}

	/**
	 * 日期转换为字符串 <br>
	 * 
	 * @param s
	 *            日期
	 * @param f
	 *            时间格式
	 */

	public static final String dateToStr(Date s, String f) {

		SimpleDateFormat sfd = new SimpleDateFormat(f);

		return sfd.format(s);

	}

	/**
	 * 合法日期格式的字符串转化为从1970年1月1日至该日期的毫秒数 <br>
	 * 
	 * @param s
	 *            合法日期格式的字符串
	 * @param f
	 *            时间格式
	 */

	public static final long strdateToLongdate(String s, String f) {

		Date d = strToDate(s, f);

		// A null parse result maps to 0.
		return d == null ? 0 : d.getTime();

	}

	/**
	 * 从1970年1月1日至该日期的毫秒数转化为合法日期格式的字符串 <br>
	 * 
	 * @param s
	 *            合法日期表示的毫秒数
	 * @param f
	 *            时间格式
	 */

	public static final String longdateToStrdate(long s, String f) {

		return dateToStr(new Date(s), f);

	}

	/**
	 * 取得当年 <br>
	 */

	public final static String getYear() {

		return getDatetime("yyyy");

	}

	/**
	 * 取得当月 <br>
	 */

	public final static String getMonth() {

		return getDatetime("MM");

	}

	/**
	 * 取得当天 <br>
	 */

	public final static String getDay() {

		return getDatetime("dd");

	}

	/**
	 * 取得当前小时 <br>
	 */

	public final static String getHour() {

		return getDatetime("HH");

	}

	/**
	 * 取得当前分钟 <br>
	 */

	public final static String getMinute() {

		return getDatetime("mm");

	}

	/**
	 * 取得当前秒数 <br>
	 */

	public final static String getSecond() {

		return getDatetime("ss");

	}

	/**
	 * 计算两个时间的差额<br>
	 * 
	 * @param o
	 *            被减时间
	 * @param i
	 *            减去的时间
	 */

	public final static String getTwoHour(String o, String i) {

		String[] kk = null;

		String[] jj = null;

		kk = o.split(":");

		jj = i.split(":");

		// Whole hours are compared first, so "09:50" minus "10:10" returns "0" straight away. Each
		// input needs an hour and a minute field separated by a colon, or indexing kk[1] or jj[1]
		// throws.
		if (Integer.parseInt(kk[0]) < Integer.parseInt(jj[0]))

			return "0";

		else {

			// Hours plus minutes over 60 gives decimal hours: "10:30" becomes 10.5, and "10:30"
			// minus "08:15" returns 10.5 - 8.25 = 2.25 as "2.25".
			double y = Double.parseDouble(kk[0]) + Double.parseDouble(kk[1])
					/ 60;

			double u = Double.parseDouble(jj[0]) + Double.parseDouble(jj[1])
					/ 60;

			if ((y - u) > 0)

				return y - u + "";

			else

				return "0";

		}

	}

	/**
	 * 计算两个日期相差天的多少 <br>
	 * 
	 * @param dateStr1
	 *            被减的日期
	 * @param dateStr2
	 *            减去的日期
	 */

	public final static String getTwoDay(String dateStr1, String dateStr2) {

		long day = 0;

		try {

			SimpleDateFormat myFormatter = new SimpleDateFormat("yyyy-MM-dd");

			Date date = myFormatter.parse(dateStr1);

			Date mydate = myFormatter.parse(dateStr2);

			// Integer division by 86,400,000 ms truncates toward zero, so a day and a half gives
			// 1. If dateStr1 is earlier, the result is negative.
			day = (date.getTime() - mydate.getTime()) / 86400000;

			return day + "";

		} catch (Exception e) {

			return "";

		}

	}

	/**
	 * 以字符串格式返回所传时间的分钟之后的时间值 <br>
	 * 
	 * @param sj1
	 *            指定时间
	 * @param jj
	 *            分钟数
	 * @return 所传时间加上指定的分钟数
	 */
	public final static String getPreTime(String sj1, String jj) {

		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

		String mydate1 = "";

		try {

			Date date1 = format.parse(sj1);

			// Works in whole seconds: jj minutes are added as seconds, so "90" adds 5400. A
			// negative jj moves the time backward.
			long Time = (date1.getTime() / 1000) + Integer.parseInt(jj) * 60;

			date1.setTime(Time * 1000);

			mydate1 = format.format(date1);

		} catch (Exception e) {
		}

		return mydate1;

	}

	/**
	 * 在所传日期的基础上获取到下几天的日期 <br>
	 * 
	 * @param date
	 *            指定日期 yyyy-MM-dd
	 * @param delay
	 *            时间差数
	 * @return 推算后的日期 yyyy-MM-dd
	 */
	public final static String getNextDay(String date, int delay) {

		String mdate = "";

		try {

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			Date d = strToDate(date, "yyyy-MM-dd");
			// Days become seconds here, so a delay of 2 adds 172,800 seconds before the value is
			// turned back into milliseconds.
			long myTime = (d.getTime() / 1000) + delay * 24 * 60 * 60;
			d.setTime(myTime * 1000);
			mdate = format.format(d);

		} catch (Exception e) {
		}

		return mdate;

	}

	/**
	 * 判断所传日期的年份是否为闰年 <br>
	 * 
	 * @param date
	 *            日期字符串 yyyy-MM-dd
	 * @return true or false
	 */
	public final static boolean isLeapYear(String date) {

		/**
		 * 详细设计： 1.被400整除是闰年，否则： 2.不能被4整除则不是闰年 3.能被4整除同时不能被100整除则是闰年
		 * 4.能被4整除同时能被100整除则不是闰年
		 */
		Date d = strToDate(date, "yyyy-MM-dd");
		GregorianCalendar gc = (GregorianCalendar) Calendar.getInstance();
		gc.setTime(d);
		int year = gc.get(Calendar.YEAR);
		// The order of the checks matters: 2000 passes the 400 test, 1900 is divisible by 4 but
		// then fails on 100, and 2024 is divisible by 4 but not by 100.
		if ((year % 400) == 0)
			return true;
		else if ((year % 4) == 0) {
			if ((year % 100) == 0)
				return false;
			else
				return true;
		} else {
			return false;
		}

	}

	/**
	 * 用于判断每个月的月底 <br>
	 * 
	 * @param date
	 *            所要判断的日期 yyyy-MM-dd
	 * @return 该月的天数
	 */
	public final static String getEndDateOfMonth(String date) {

		String enddate = "";// 记录每月末的天数
		// Positions 5 and 6 hold MM only in yyyy-MM-dd text, and a string shorter than 7
		// characters throws.
		String month = date.substring(5, 7);// 截取月数
		int mon = Integer.parseInt(month);
		// February is the only month that reaches the last two branches, and the whole string goes
		// on to isLeapYear.
		if (mon == 1 || mon == 3 || mon == 5 || mon == 7 || mon == 8
				|| mon == 10 || mon == 12)
			enddate = "31";
		else if (mon == 4 || mon == 6 || mon == 9 || mon == 11)
			enddate = "30";
		else if (isLeapYear(date))
			enddate = "29";
		else
			enddate = "28";
		return enddate;

	}
}
