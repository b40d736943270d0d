package com.zalvilin.task;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs doInBackground on a thread of the given name, then hands its result to onPostExecute on
 * the main thread.
 */
public abstract class JAsyncTask {
	private final String name;

	public JAsyncTask(String name) {
		this.name = name;
	}

	protected abstract Object doInBackground(Object... params);

	protected void onPostExecute(Object result) {
	}

	public void execute(final Object... params) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(name) {
			@Override
			public void run() {
				final Object result = doInBackground(params);
				handler.post(new Runnable() {
					@Override
					public void run() {
						onPostExecute(result);
					}
				});
			}
		}.start();
	}
}
