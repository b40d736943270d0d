package com.garnetix.migu.download.manager;

import android.content.Context;
import android.os.Handler;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the download tasks one after another on its own thread, in the order they were added.
 */
public class DownloadManager {

	private final ExecutorService executor = Executors.newSingleThreadExecutor();

	public DownloadManager(Context context, Handler handler) {
	}

	public void addTask(DownloadTask task) {
		task.getListener().queuedTask(task);
		executor.execute(task);
	}

}
