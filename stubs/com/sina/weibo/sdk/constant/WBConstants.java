/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), a share service that can't be had here:
 * a plain stand-in with the members the app calls. The host has no Weibo app, so nothing is sent
 * and no response comes back.
 */
package com.sina.weibo.sdk.constant;

public class WBConstants {

	public static class ErrorCode {
		public static final int ERR_OK = 0;
		public static final int ERR_CANCEL = 1;
		public static final int ERR_FAIL = 2;
	}
}
