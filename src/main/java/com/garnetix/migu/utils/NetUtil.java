/*
 * Reports whether a connection is available, delegating to NetworkUtil.
 */
package com.garnetix.migu.utils;

import android.content.Context;

public class NetUtil {

	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtil.isConnectionAvailable(context);
	}
}
