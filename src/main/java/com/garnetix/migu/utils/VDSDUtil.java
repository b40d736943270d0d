/*
 * Supplies device facts for video statistics: whether the device is a tablet, the app version, and
 * a network-type label.
 */
package com.garnetix.migu.utils;

import android.content.Context;
import android.content.res.Configuration;

/**
 * 视频统计上报的设备信息
 */
public class VDSDUtil {

	public static boolean isTablet(Context context) {
		// True for large and xlarge screen layouts.
		return (context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	public static String getVersion(Context context) {
		return VersionUtil.getVersionName(context);
	}

	/** 网络类型：wifi、2G、3G、4G，无网络为空串 */
	public static String getCurrentNetType(Context context) {
		int type = NetworkUtil.getCurrentNetWorkType(context);
		// Code 3 gives "3G", and 1 gives "wifi".
		return type == 0 ? "" : type == 1 ? "wifi" : type + "G";
	}
}
