/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), a share service that can't be had
 * here: a plain stand-in with the members the app calls. The host has no WeChat app, so the API
 * reports it missing and sends nothing.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
