/*
 * Runs one download on whatever thread calls run and reports to a DownloadTaskListener:
 * preDownload first, updateProcess after each chunk written, then either finishDownload or
 * errorDownload with the exception. download stops early with its own exception type if the target
 * exists, the reply is not HTTP 200, or the announced length exceeds free storage.
 */
package com.garnetix.migu.download.manager;

import android.content.Context;

import com.garnetix.migu.download.storage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads one URL to savePath/fileName (through a ".tmp" file, so a broken download leaves no file
 * of that name). The listener hears each step on the manager's thread.
 */
public class DownloadTask implements Runnable {

	private final URL url;
	private final String fileName;
	private final String savePath;
	private final DownloadTaskListener listener;

	public DownloadTask(Context context, DownloadManager manager, String url, String fileName, String savePath,
			DownloadTaskListener listener) throws MalformedURLException {
		this.url = new URL(url);
		this.fileName = fileName;
		this.savePath = savePath;
		this.listener = listener;
	}

	public String getFileName() {
		return fileName;
	}

	public String getFilePath() {
		return savePath + File.separator + fileName;
	}

	DownloadTaskListener getListener() {
		return listener;
	}

	@Override
	public void run() {
		listener.preDownload(this);
		try {
			download();
			// Reached only when download returned normally, so one run calls exactly one of
			// finishDownload and errorDownload.
			listener.finishDownload(this);
		} catch (Exception e) {
			listener.errorDownload(this, e);
		}
	}

	private void download() throws Exception {
		File file = new File(getFilePath());
		if (file.exists()) {
			throw new FileAlreadyExistException("已经下载过: " + file);
		}
		HttpURLConnection connection = (HttpURLConnection) url.openConnection();
		try {
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new SpecifiedUrlIsNotFoundException("没有找到: " + url);
			}
			// getContentLength is -1 when the server sends no length, which never exceeds the free
			// space, so such a download goes ahead without this check.
			if (connection.getContentLength() > StorageUtils.getAvailableStorage()) {
				throw new NoMemoryException("存储空间不足");
			}
			File tmp = new File(file.getPath() + ".tmp");
			InputStream in = connection.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) != -1;) {
					out.write(buffer, 0, n);
					// Called once per read, not per byte: a 1 MB body in full 8192-byte reads
					// gives 128 calls, more when reads return less.
					listener.updateProcess(this);
				}
			} finally {
				out.close();
				in.close();
			}
			tmp.renameTo(file);
		} finally {
			connection.disconnect();
		}
	}

}
