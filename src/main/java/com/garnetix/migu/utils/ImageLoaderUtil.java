/*
 * Displays remote images through the Universal-Image-Loader singleton, which is set up with
 * default settings on the first display call.
 */
package com.garnetix.migu.utils;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 用 Universal-Image-Loader 显示网络图片，第一次使用时初始化
 */
public class ImageLoaderUtil {

	public static void displayImg(String url, ImageView imageView) {
		// Caches both in memory and on disk.
		displayImg(url, imageView, true);
	}

	/** cache 为 false 时不做内存和磁盘缓存 */
	public static void displayImg(String url, ImageView imageView, boolean cache) {
		init(imageView.getContext());
		// Options are rebuilt on every call; the one flag switches both caches together.
		DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(cache).cacheOnDisk(cache)
				.build();
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/** 图片加载器只初始化一次 */
	public static void init(Context context) {
		if (!ImageLoader.getInstance().isInited()) {
			// The application context keeps the process-wide loader from holding on to the view's
			// activity.
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		}
	}
}
