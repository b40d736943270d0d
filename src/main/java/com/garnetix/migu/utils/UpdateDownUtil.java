/*
 * Downloads an update package to a file, reporting through the given handler; it blocks, so it
 * must run off the main thread, where network access fails.
 */
package com.garnetix.migu.utils;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载新版本安装包：what 1 无法写入（无存储卡或下载失败），2 进度（arg1 为百分比），3 完成
 */
public class UpdateDownUtil {

	public static void downLoadNewApp(Handler handler, String url, File file) {
		// A null file or unmounted storage fails before any network use.
		if (file == null || !SDcardUtil.isHasSdcard()) {
			handler.sendEmptyMessage(1);
			return;
		}
		try {
			file.getParentFile().mkdirs();
			URLConnection con = new URL(url).openConnection();
			// -1 when the server sends no length; the percentage then stays 0 and only one
			// progress message goes out.
			int total = con.getContentLength();
			InputStream is = con.getInputStream();
			try {
				OutputStream os = new FileOutputStream(file);
				try {
					byte[] bs = new byte[8192];
					int len, done = 0, shown = -1;
					while ((len = is.read(bs)) != -1) {
						os.write(bs, 0, len);
						done += len;
						// 100L keeps the product in long arithmetic: 30000 of 2000000 bytes gives
						// 1.
						int percent = total > 0 ? (int) (done * 100L / total) : 0;
						// Only changed percentages are posted, so at most 101 progress messages
						// are sent.
						if (percent != shown) {
							shown = percent;
							handler.sendMessage(Message.obtain(handler, 2, percent, 0));
						}
					}
				} finally {
					os.close();
				}
			} finally {
				is.close();
			}
			handler.sendEmptyMessage(3);
		} catch (Exception e) {
			e.printStackTrace();
			handler.sendEmptyMessage(1);
		}
	}
}
