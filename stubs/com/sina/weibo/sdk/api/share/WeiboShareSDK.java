/*
 * Stand-in for the Sina Weibo SDK (com.sina.weibo.sdk), a share service that can't be had here:
 * a plain stand-in with the members the app calls. The host has no Weibo app, so nothing is sent
 * and no response comes back.
 */
package com.sina.weibo.sdk.api.share;

import android.content.Context;

public class WeiboShareSDK {

	public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
		return new IWeiboShareAPI() {
			public boolean registerApp() {
				return false;
			}

			public boolean sendRequest(SendMessageToWeiboRequest request) {
				return false;
			}
		};
	}
}
