/*
 * Wraps a long toast and cancels it after a chosen number of milliseconds through a delayed
 * handler task.
 */
package com.garnetix.migu.widget;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 可指定显示毫秒数、可提前隐藏的提示
 */
public class CToast {
	private Toast toast;
	private int duration;
	/**
	 * Binds to the looper of the creating thread, so a CToast must be created on a looper thread
	 * such as the UI thread.
	 */
	private Handler handler = new Handler();
	private Runnable hideRunnable = new Runnable() {
		@Override
		public void run() {
			hide();
		}
	};

	public static CToast makeText(Context context, CharSequence text, int duration) {
		CToast cToast = new CToast();
		// A shorter duration cuts the toast early through hide.
		cToast.toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		cToast.duration = duration;
		return cToast;
	}

	public void show() {
		toast.show();
		handler.postDelayed(hideRunnable, duration);
	}

	public void hide() {
		handler.removeCallbacks(hideRunnable);
		toast.cancel();
	}
}
