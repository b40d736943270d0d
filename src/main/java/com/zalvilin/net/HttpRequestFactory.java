/*
 * Static entry points for HTTP requests that each build a fresh HttpGetResult, attach the caller's
 * RequestListener and hand it the url and data. No shared state is kept between calls. A null or
 * blank url makes every method return quietly, and posting also gives up on null or empty data.
 */
package com.zalvilin.net;

import java.util.HashMap;

public class HttpRequestFactory {

	public static final String HTTP_POST = "POST";
	public static final String HTTP_GET = "GET";

	/**
	 * The listener is attached only when non-null, so a plain fire-and-forget call is possible.
	 */
	public static void getString(String url, RequestListener listener) {
		if (url == null || url.trim().equals("")) {
			return;
		}
		HttpGetResult httpGetResult = new HttpGetResult();
		if (listener != null) {
			httpGetResult.setOnRequestListener(listener);
		}
		httpGetResult.getString(url);

	}

	public static void getString(String url) {
		getString(url, null);
	}

	public static void getString(String url, RequestListener listener,
			String str) {
		getString(url, listener, str, null);

	}

	/**
	 * With params null this falls back to the two-argument getString, so str is always passed on.
	 */
	public static void getString(String url, RequestListener listener,
			String str, HashMap<String, String> params) {
		if (url == null || url.trim().equals("")) {
			return;
		}
		HttpGetResult httpGetResult = new HttpGetResult();
		httpGetResult.setOnRequestListener(listener);
		if (params != null) {
			httpGetResult.getString(url, str, params);
		} else {
			httpGetResult.getString(url, str);
		}

	}


	/**
	 * Unlike the first getString, the listener is set even when it is null.
	 */
	public static void postByteDate(String url, RequestListener listener,
			String strMode, byte[] data) {
		if (url == null || url.trim().equals("")) {
			return;
		}
		if(data==null||data.length<=0){
			return;
		}
		HttpGetResult httpGetResult = new HttpGetResult();
		httpGetResult.setOnRequestListener(listener);
		httpGetResult.postByteDate(url, strMode, data);
		return;
	}
	

}
