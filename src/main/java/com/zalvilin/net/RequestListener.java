package com.zalvilin.net;

/**
 * The answer of a HttpRequestFactory request, on the main thread: the text, or a failure code of
 * HttpHandlerStateListener.
 */
public interface RequestListener {
	void onSuccess(String result);

	void onFail(int state);
}
