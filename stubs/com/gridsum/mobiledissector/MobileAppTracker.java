/*
 * Stand-in for the Gridsum analytics SDK (com.gridsum.*), a tracking service that can't be had
 * here: a plain stand-in with the members the app calls; it records and sends nothing.
 */
package com.gridsum.mobiledissector;

import android.content.Context;

public class MobileAppTracker {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPause(Context context, String pageName) {
	}

	public static void trackEvent(String name, String label, String category, long value, Context context) {
	}

	public static void trackError(String message, Throwable error, Context context) {
	}
}
