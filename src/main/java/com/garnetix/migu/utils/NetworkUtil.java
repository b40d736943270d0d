/*
 * Classifies the active connection into a numeric generation code and offers it as a number or as
 * a string for server reports.
 */
package com.garnetix.migu.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * 网络状态；是否联网和网络名称沿用 com.pelronex.gdt.util.NetworkUtil
 */
public class NetworkUtil extends com.pelronex.gdt.util.NetworkUtil {

	/**
	 * 当前网络类型：1 WiFi，2 2G，3 3G，4 4G，0 无网络或未知
	 */
	public static int getCurrentNetWorkType(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
		// No connectivity service, no active network, or a network that is not yet connected all
		// give 0.
		if (info == null || !info.isConnected()) {
			return 0;
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return 1;
		}
		// Mobile subtypes not listed here, including later ones, fall through to 3.
		switch (info.getSubtype()) {
		case TelephonyManager.NETWORK_TYPE_GPRS:
		case TelephonyManager.NETWORK_TYPE_EDGE:
		case TelephonyManager.NETWORK_TYPE_CDMA:
		case TelephonyManager.NETWORK_TYPE_1xRTT:
		case TelephonyManager.NETWORK_TYPE_IDEN:
			return 2;
		case TelephonyManager.NETWORK_TYPE_LTE:
			return 4;
		case TelephonyManager.NETWORK_TYPE_UNKNOWN:
			return 0;
		default:
			return 3;
		}
	}

	/**
	 * 上报给服务器的网络类型 netId，取值同 getCurrentNetWorkType
	 */
	public static String getMobileNetworkType(Context ctx) {
		// An LTE connection gives "4", WiFi gives "1".
		return String.valueOf(getCurrentNetWorkType(ctx));
	}
}
