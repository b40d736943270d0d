/*
 * Each call builds a new DefaultHttpClient whose connect and socket-read timeouts are both
 * TIMEOUT.
 */
package com.pelronex.gdt.http;

import android.content.Context;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Hands out the HTTP client for one request.
 */
public class HttpEngine {

	/**
	 * 20 000 ms. A connect or a silent read that takes longer ends in a timeout exception from the
	 * client.
	 */
	private static final int TIMEOUT = 20 * 1000;

	public static HttpClient getHttpClient(Context context) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, TIMEOUT);
		HttpConnectionParams.setSoTimeout(params, TIMEOUT);
		return new DefaultHttpClient(params);
	}
}
