/*
 * Helpers for request data: path-style parameter URLs, the screen size text, a random MD5-hex id,
 * the app version name and the SDK level.
 */
package com.pelronex.gdt.util;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;

public class StringUtil {

	/**
	 * 把参数以 key/value/ 的形式接在以 / 结尾的地址后面，值按 UTF-8 编码
	 */
	public static String joinStringBuffer(String url, Map<String, String> params) {
		StringBuffer sb = new StringBuffer(url);
		if (params != null) {
			// Segments follow the map's iteration order, so an unordered map gives no fixed order.
			for (Map.Entry<String, String> entry : params.entrySet()) {
				// A null value becomes an empty segment; for example, key "id" with null gives
				// "id//".
				String value = entry.getValue() == null ? "" : entry.getValue();
				try {
					// URLEncoder turns a space into "+", which is swapped for %20 to suit a path;
					// for example, "a b" becomes "a%20b".
					value = URLEncoder.encode(value, "UTF-8").replace("+", "%20");
				} catch (UnsupportedEncodingException e) {
				}
				sb.append(entry.getKey()).append("/").append(value).append("/");
			}
		}
		return sb.toString();
	}

	/**
	 * 屏幕分辨率，如 480x800
	 */
	public static String getDisplayMetric(Context ctx) {
		DisplayMetrics dm = ctx.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	/**
	 * 生成一个新的设备唯一标识（32 位 MD5 十六进制串）
	 */
	public static String getStrMd5ToServer() {
		try {
			// A random UUID plus the current time, so each call gives a new id. getBytes uses the
			// platform's default charset.
			byte[] digest = MessageDigest.getInstance("MD5").digest(
					(UUID.randomUUID().toString() + System.currentTimeMillis()).getBytes());
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// & 0xff reads the byte as unsigned, so -1 becomes "ff"; 16 bytes give 32
				// characters.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			// The fallback is also 32 hex characters: a UUID with its dashes removed.
			return UUID.randomUUID().toString().replace("-", "");
		}
	}

	public static String getVersionName(Context ctx) {
		try {
			return ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// Any failure, including an unknown package, gives an empty string.
			return "";
		}
	}

	public static int getSystemSDKVersion() {
		return Build.VERSION.SDK_INT;
	}
}
