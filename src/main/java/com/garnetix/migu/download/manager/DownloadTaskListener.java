/*
 * Callbacks a download task is reported through: queueing, start, pause, resume, progress, finish,
 * an error with its cause, end of processing and deletion, each given the task.
 */
package com.garnetix.migu.download.manager;

public interface DownloadTaskListener {

	void queuedTask(DownloadTask task);

	void preDownload(DownloadTask task);

	void pausedDownload(DownloadTask task);

	void resumedDownload(DownloadTask task);

	void updateProcess(DownloadTask task);

	void finishDownload(DownloadTask task);

	void errorDownload(DownloadTask task, Throwable error);

	void finishProcess(DownloadTask task);

	void deletedDownload(DownloadTask task);

}
