/*
 * Stand-in for xUtils 2's BitmapUtils (com.lidroid.xutils), which no registry serves: shows an
 * image from a URL in an ImageView through the served Universal-Image-Loader, with the cache and
 * bitmap settings the app configures.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class BitmapUtils {
	private final Context context;
	private final DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
	private int threadPoolSize = 3;

	public BitmapUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		options.cacheOnDisk(enabled);
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		options.cacheInMemory(enabled);
		return this;
	}

	public BitmapUtils configThreadPoolSize(int size) {
		threadPoolSize = size;
		return this;
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		options.bitmapConfig(config);
		return this;
	}

	public void display(ImageView container, String uri) {
		ImageLoader loader = ImageLoader.getInstance();
		if (!loader.isInited()) {
			loader.init(new ImageLoaderConfiguration.Builder(context).threadPoolSize(threadPoolSize).build());
		}
		loader.displayImage(uri, container, options.build());
	}
}
