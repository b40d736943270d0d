/*
 * File helpers: existence checks, the download folder, names without extensions, and bitmap
 * loading from disk or a URL.
 */
package com.garnetix.migu.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class FileUtils {

	public static boolean isFileExists(String path) {
		return path != null && new File(path).exists();
	}

	/** 下载文件（明星皮肤包）的保存目录 */
	public static String getDownloadSavePath(Context context) {
		// getExternalFilesDir returns null when external storage is unavailable, so the internal
		// files directory is used instead.
		File dir = context.getExternalFilesDir("download");
		if (dir == null) {
			dir = new File(context.getFilesDir(), "download");
		}
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	/** 去掉扩展名的文件名 */
	public static String getFileNameNoEx(String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		// Only a dot after the first character counts: "skin.zip" gives "skin", while ".nomedia"
		// and null come back unchanged.
		return dot > 0 ? fileName.substring(0, dot) : fileName;
	}

	public static Bitmap getSdcardImage(String path) {
		return BitmapFactory.decodeFile(path);
	}

	/** 从服务器取图片，失败时为 null */
	public static Bitmap getPhotoFromServer(String url) {
		try {
			InputStream in = new URL(url).openStream();
			try {
				// decodeStream also returns null for data that isn't an image; the stream is
				// closed either way.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
