package com.zalvilin.net.http;

import com.zalvilin.net.ihttp.HttpHandlerStateListener;

import java.net.InetAddress;

/**
 * One HTTP request. getHttpData makes it on the caller's thread with mHttpRequestMethod, through
 * the given address as an HTTP proxy when there is one, and returns what it read or null;
 * failures go to the HttpHandlerStateListener with its codes.
 */
public abstract class HttpTask {
	protected String mHttpRequestMethod = "GET";
	protected HttpHandlerStateListener mHttpHandlerStateListener;

	public void setHttpHandlerStateListener(HttpHandlerStateListener listener) {
		mHttpHandlerStateListener = listener;
	}

	protected abstract Object getHttpData(String url, InetAddress ia);

	protected abstract Object getHttpData(String url, InetAddress ia, byte[] postData);
}
