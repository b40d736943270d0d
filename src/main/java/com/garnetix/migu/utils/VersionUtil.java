/*
 * Reads the app's version from the package manager and device identifiers from the telephony and
 * WiFi services, and launches the installer for a downloaded package.
 */
package com.garnetix.migu.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.io.File;

/**
 * 版本和设备信息；读不到的设备信息为空串
 */
public class VersionUtil {

	public static String getVersionName(Context context) {
		try {
			// Any lookup failure yields an empty string, just as getVersionCode yields 0.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * Callers wrap this in try, since a missing service or permission throws when the result is
	 * used.
	 */
	private static TelephonyManager telephony(Context context) {
		return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	}

	public static String getIMSI(Context context) {
		try {
			// A denied permission or an absent SIM ends in "" through the catch or through
			// nonNull.
			return nonNull(telephony(context).getSubscriberId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getPhone(Context context) {
		try {
			return nonNull(telephony(context).getLine1Number());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getIMEI(Context context) {
		try {
			return nonNull(telephony(context).getDeviceId());
		} catch (Exception e) {
			return "";
		}
	}

	public static String getLocalMacAddress(Context context) {
		try {
			// The WiFi service is taken from the application context, not the caller's context.
			WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
			return nonNull(wifi.getConnectionInfo().getMacAddress());
		} catch (Exception e) {
			return "";
		}
	}

	private static String nonNull(String s) {
		// Turns null into "", so every identifier getter returns a non-null string.
		return s == null ? "" : s;
	}

	/** 打开系统安装界面安装下载好的 apk */
	public static void installLoadedApkFile(Context context, File file) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK lets a context that is not an activity start the installer.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		context.startActivity(intent);
	}
}
