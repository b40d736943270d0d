/*
 * Lets a LinearLayout show an image fetched by URL as its background, delegating to the shared
 * AsyncBitmapLoader and applying the result in its callback. The setImageHttpUrl and
 * setBackgroundHttpUrl families behave the same: each sets the loaded bitmap as the background.
 * The variants with a default apply it when the bitmap is null, meaning an empty URL or a failed
 * download or decode. Without a default, a null result leaves the current background unchanged.
 */
package com.pelronex.gdt.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class LinearLayoutExt extends LinearLayout {
	/**
	 * Held only to obtain the loader instance, which keeps the application context instead.
	 */
	private Context mContext;

	public LinearLayoutExt(Context context) {
		super(context);
		this.mContext = context;
	}

	public LinearLayoutExt(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	public void setImageHttpUrl(final String url) {
		// Passes this layout as the target view; the callback runs at once on a cache hit,
		// otherwise later on the calling thread's Looper.
		AsyncBitmapLoader.getInstance(mContext).loadBitmap(LinearLayoutExt.this, url, new AsyncBitmapLoader.ImageCallBack() {

			@Override
			public void imageLoad(View imageView, Bitmap bitmap) {
				if (bitmap != null && imageView != null) {
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		});
	}

	public void setImageHttpUrl(final String url, final int default_image) {
		AsyncBitmapLoader.getInstance(mContext).loadBitmap(LinearLayoutExt.this,url, new AsyncBitmapLoader.ImageCallBack() {

			@Override
			public void imageLoad(View imageView, Bitmap bitmap) {
				if(imageView != null){
					// 布局不是ImageView，图片设置为背景
					if (bitmap != null) {
						imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}else{
						// Resource-id fallback, applied whenever the bitmap is null.
						imageView.setBackgroundResource(default_image);
					}
				}
			}
		});
	}
	
	public void setImageHttpUrl(final String url, final Drawable default_image) {
		AsyncBitmapLoader.getInstance(mContext).loadBitmap(LinearLayoutExt.this,url, new AsyncBitmapLoader.ImageCallBack() {
	
			@Override
			public void imageLoad(View imageView, Bitmap bitmap) {
				if(imageView != null){
					// 布局不是ImageView，图片设置为背景
					if (bitmap != null) {
						imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}else{
						// The given Drawable is set as it is, not copied.
						imageView.setBackgroundDrawable(default_image);
					}
				}
			}
		});
	}
	
	/*设置背景*/
	public void setBackgroundHttpUrl(final String url) {
		AsyncBitmapLoader.getInstance(mContext).loadBitmap(LinearLayoutExt.this,url, new AsyncBitmapLoader.ImageCallBack() {

			@Override
			public void imageLoad(View imageView, Bitmap bitmap) {
				if (bitmap != null && imageView != null) {
					imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				}
			}
		});
	}

	public void setBackgroundHttpUrl(final String url, final int default_image) {
		AsyncBitmapLoader.getInstance(mContext).loadBitmap(LinearLayoutExt.this,url, new AsyncBitmapLoader.ImageCallBack() {

			@Override
			public void imageLoad(View imageView, Bitmap bitmap) {
				if(imageView != null){
					if (bitmap != null) {
						imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}else{
						imageView.setBackgroundResource(default_image);
					}
				}
			}
		});
	}
	       //设置默认Drawable类型图片
	public void setBackgroundHttpUrl(final String url, final Drawable default_image) {
		AsyncBitmapLoader.getInstance(mContext).loadBitmap(LinearLayoutExt.this,url, new AsyncBitmapLoader.ImageCallBack() {

			@Override
			public void imageLoad(View imageView, Bitmap bitmap) {
				if(imageView != null){
					if (bitmap != null) {
						imageView.setBackgroundDrawable(new BitmapDrawable(bitmap));
					}else{
						imageView.setBackgroundDrawable(default_image);
					}
				}
			}
		});
	}

}
