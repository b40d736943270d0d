/*
 * One static helper: a Closeable goes in, nothing is returned, and the caller never sees an
 * IOException from closing it.
 */
package com.pelronex.gdt.common.util;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭资源
 */
public class CloseResource {
	/**
	 * 关闭流或通道, 忽略null和关闭时的异常
	 */
	public static void closeIO(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
