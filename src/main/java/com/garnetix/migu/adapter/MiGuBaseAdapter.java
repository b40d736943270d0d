/*
 * Base adapter: the constructor runs ImageLoaderUtil.init, and display loads a URL into an
 * ImageView with the options a subclass sets.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garnetix.migu.utils.ImageLoaderUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * migu 列表适配器的基类：display 用 Universal-Image-Loader 显示图片（子类可设置 options，为 null 时用默认设置）
 */
public abstract class MiGuBaseAdapter extends BaseAdapter {

	protected DisplayImageOptions options;

	public MiGuBaseAdapter(Context context) {
		// Runs for every adapter that is created, so the image loader is set up before any display
		// call.
		ImageLoaderUtil.init(context);
	}

	protected void display(ImageView imageView, String url) {
		ImageLoader.getInstance().displayImage(url, imageView, options);
	}

	/** 选中的一项；需要标出选中项的子类覆盖它 */
	public void setSelectPosition(int position) {
	}
}
