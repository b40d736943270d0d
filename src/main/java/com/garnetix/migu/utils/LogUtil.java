/*
 * Sends messages to android.util.Log at a chosen level. The shorter overloads fill in the tag
 * "Debug" or a default level (ERROR, DEBUG or INFO), and all of them end up in the four-argument
 * method. The isLog constant switches all output on or off, and levels other than the five Log
 * constants are dropped silently.
 */
package com.garnetix.migu.utils;

import android.util.Log;

/**
 * 日志辅助类
 * 
 *
 */
public class LogUtil {
	private static final boolean isLog = true;// 是否输出日志标记
	private static final String DEFAULT_TAG = "Debug";// 默认TAG

	/**
	 * 日志方法
	 */
	public static void log(String tag, int type, String msg, Throwable tr) {
		if (isLog) {
			// Nothing is logged when both the message and the throwable are null, but a null
			// message with a throwable still reaches Log.
			if (msg == null && tr == null) {
				return;
			}
			// 未知级别不输出
			switch (type) {
			case Log.VERBOSE:
				if (tr == null)
					Log.v(tag, msg);
				else
					Log.v(tag, msg, tr);
				break;
			case Log.DEBUG:
				if (tr == null)
					Log.d(tag, msg);
				else
					Log.d(tag, msg, tr);
				break;
			case Log.INFO:
				if (tr == null)
					Log.i(tag, msg);
				else
					Log.i(tag, msg, tr);
				break;
			case Log.WARN:
				if (tr == null)
					Log.w(tag, msg);
				else
					Log.w(tag, msg, tr);
				break;
			case Log.ERROR:
				if (tr == null)
					Log.e(tag, msg, tr);
				else
					Log.e(tag, msg, tr);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 输出详细日志，以指定级别输出日志信息
	 */
	public static void log(String tag, int type, String msg) {
		log(tag, type, msg, null);
	}

	/**
	 * 输出详细日志，以Error级别输出日志信息
	 */
	public static void log(String tag, String msg) {
		// With only a tag and a message, the level is ERROR, not DEBUG.
		log(tag, Log.ERROR, msg, null);
	}

	/**
	 * 输出详细日志，以Debug级别唯一参数输出日志信息
	 */
	public static void log(String msg) {
		log(DEFAULT_TAG, Log.DEBUG, msg, null);
	}

	/**
	 * 输出详细日志，以Info级别只有唯一参数输出异常(主要是打印异常)
	 */
	public static void log(Throwable msg) {
		// Logs an empty message at INFO so that the throwable's stack trace is what appears.
		log(DEFAULT_TAG, Log.INFO, "", msg);
	}
}
