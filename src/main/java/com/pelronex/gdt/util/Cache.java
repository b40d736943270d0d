package com.pelronex.gdt.util;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Keeps the last server reply in a file, for use when the device is offline.
 */
public class Cache {

	public static void writeCacheData(String path, String data) {
		try {
			FileUtils.writeStringToFile(new File(path), data, "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The stored reply, or null when there is none.
	 */
	public static String getCacheData(String path) {
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		try {
			return FileUtils.readFileToString(file, "UTF-8");
		} catch (IOException e) {
			return null;
		}
	}
}
