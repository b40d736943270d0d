/*
 * Reports the free bytes on the external storage volume as available block count times block size,
 * returning 0 when StatFs throws a RuntimeException.
 */
package com.garnetix.migu.download.storage;

import android.os.Environment;
import android.os.StatFs;

public class StorageUtils {
	public static long getAvailableStorage() {
		String storageDirectory = Environment.getExternalStorageDirectory()
				.toString();
		long size = 0;
		try {
			StatFs stat = new StatFs(storageDirectory);
			size = ((long) stat.getAvailableBlocks() * (long) stat
					.getBlockSize());
		} catch (RuntimeException ex) {
		}
		return size;
	}
}
