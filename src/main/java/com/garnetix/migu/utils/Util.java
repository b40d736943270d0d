/*
 * Compresses a bitmap to PNG bytes and can recycle it afterwards.
 */
package com.garnetix.migu.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class Util {

	/** 位图压缩为 PNG 字节（分享缩略图），needRecycle 时用后回收 */
	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if (needRecycle) {
			// After this the bitmap must not be drawn or compressed again.
			bmp.recycle();
		}
		return out.toByteArray();
	}
}
