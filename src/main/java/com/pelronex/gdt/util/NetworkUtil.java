/*
 * Reads the active network from ConnectivityManager: whether it is connected, and its type name.
 * With no service or no active network, the answers are false and null.
 */
package com.pelronex.gdt.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

	private static NetworkInfo getActiveNetwork(Context ctx) {
		ConnectivityManager manager = (ConnectivityManager) ctx
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing ConnectivityManager is treated the same as having no network.
		return manager == null ? null : manager.getActiveNetworkInfo();
	}

	/**
	 * 当前是否有可用的网络连接
	 */
	public static boolean isConnectionAvailable(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		return info != null && info.isConnected();
	}

	/**
	 * Gives the same answer as isConnectionAvailable.
	 */
	public static boolean checkNetworkState(Context ctx) {
		return isConnectionAvailable(ctx);
	}

	/**
	 * 当前网络的类型名称，如 "WIFI"、"MOBILE"；无网络时为 null
	 */
	public static String getCurrentNetWorkName(Context ctx) {
		NetworkInfo info = getActiveNetwork(ctx);
		return info == null ? null : info.getTypeName();
	}
}
