/*
 * Shows short or long toasts, including from background threads by posting to the activity's UI
 * thread.
 */
package com.garnetix.migu.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/** duration 为毫秒，超过 2 秒时按长提示显示 */
	public static void showToast(Context context, int duration, String msg) {
		// 1500 gives a short toast and 3000 a long one; exactly 2000 stays short.
		Toast.makeText(context, msg, duration > 2000 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showLongToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static void showToastOnUiThread(final Activity activity, final String msg) {
		// Toasts must be created on a thread with a Looper, hence the post.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showToast(activity, msg);
			}
		});
	}
}
