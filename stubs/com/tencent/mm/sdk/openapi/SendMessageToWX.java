/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), a share service that can't be had
 * here: a plain stand-in with the members the app calls. The host has no WeChat app, so the API
 * reports it missing and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {
		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
