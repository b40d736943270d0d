package com.pelronex.gdt.common.loader.core.process;

import android.graphics.Bitmap;

/**
 * 对Bitmap在进入对应的ImageView之前进行特殊处理
 */
public interface BitmapProcessor {
	/**
	 * 使用者需要在该方法中对Bitmap做自定义的处理，并返回对应的Bitmap。
	 * 
	 * @param bitmap 原始的Bitmap
	 * @return 经过处理后的Bitmap
	 */
	Bitmap process(Bitmap bitmap);
}
