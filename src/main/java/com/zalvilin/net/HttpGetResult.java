/*
 * Each request goes through request(), which sets the method on the instance and runs getHttpData
 * on a JAsyncTask thread. The result then reaches the listener on the main thread: text on
 * success, or onFail with the code kept in state. getHttpData returns text only for status 200 and
 * null for anything else. On the way it sets state for the failures it can name.
 */
package com.zalvilin.net;

import android.net.Uri;

import com.zalvilin.net.http.HttpTask;
import com.zalvilin.net.ihttp.HttpHandlerStateListener;
import com.zalvilin.task.JAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Reads the answer of a URL as text on a background task, with the method given as mode (GET
 * unless POST), and hands it to the RequestListener.
 */
public class HttpGetResult extends HttpTask {
	private RequestListener listener;
	/**
	 * A failure that sets no code is reported with whatever value state already holds, which
	 * starts as DATA_NULL.
	 */
	private int state = HttpHandlerStateListener.DATA_NULL;

	public void setOnRequestListener(RequestListener listener) {
		this.listener = listener;
	}

	public void getString(String url) {
		getString(url, HttpRequestFactory.HTTP_GET);
	}

	public void getString(String url, String mode) {
		request(url, mode, null);
	}

	/** GET puts the params in the query string, POST sends them as a form. */
	public void getString(String url, String mode, HashMap<String, String> params) {
		StringBuilder form = new StringBuilder();
		// params must not be null. Entries are joined in the map's iteration order, so {a=1, b="x
		// y"} gives "a=1&b=x%20y".
		for (Map.Entry<String, String> param : params.entrySet()) {
			form.append(form.length() > 0 ? "&" : "").append(Uri.encode(param.getKey())).append('=').append(Uri.encode(param.getValue()));
		}
		if (HttpRequestFactory.HTTP_POST.equals(mode)) {
			request(url, mode, form.toString().getBytes());
		} else {
			request(url + (url.contains("?") ? "&" : "?") + form, mode, null);
		}
	}

	public void postByteDate(String url, String mode, byte[] data) {
		request(url, mode, data);
	}

	private void request(final String url, String mode, final byte[] data) {
		// This is set before the thread starts, and getHttpData reads the method from this field.
		mHttpRequestMethod = mode == null ? HttpRequestFactory.HTTP_GET : mode;
		new JAsyncTask("http") {
			@Override
			protected Object doInBackground(Object... params) {
				return getHttpData(url, null, data);
			}

			@Override
			protected void onPostExecute(Object result) {
				// The listener is read on the main thread when the answer arrives, so one set
				// after the call still gets it.
				if (listener == null) {
					return;
				}
				if (result != null) {
					listener.onSuccess((String) result);
				} else {
					listener.onFail(state);
				}
			}
		}.execute();
	}

	@Override
	protected Object getHttpData(String url, InetAddress ia) {
		return getHttpData(url, ia, null);
	}

	@Override
	protected Object getHttpData(String url, InetAddress ia, byte[] postData) {
		HttpURLConnection conn = null;
		try {
			URL requestURL = new URL(url);
			conn = (HttpURLConnection) (ia == null ? requestURL.openConnection()
					: requestURL.openConnection(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ia, 80))));
			conn.setConnectTimeout(10 * 1000);
			conn.setReadTimeout(10 * 1000);
			conn.setRequestMethod(mHttpRequestMethod);
			// An empty array sends no body.
			if (postData != null && postData.length > 0) {
				conn.setDoOutput(true);
				conn.getOutputStream().write(postData);
			}
			int code = conn.getResponseCode();
			if (code == HttpURLConnection.HTTP_MULT_CHOICE || code == HttpURLConnection.HTTP_FORBIDDEN) {
				state = HttpHandlerStateListener.AUTHENTICATE_FAIL;
			} else if (code == HttpURLConnection.HTTP_NOT_FOUND) {
				state = HttpHandlerStateListener.HTTP_NOT_FOUND;
			}
			// Any status but 200, including other 2xx codes, gives null.
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream is = conn.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[4 * 1024];
			for (int n; (n = is.read(buf)) != -1;) {
				baos.write(buf, 0, n);
			}
			is.close();
			return baos.toString("UTF-8");
		} catch (SocketTimeoutException e) {
			state = HttpHandlerStateListener.SOCKET_TIMEOUT_EXCEPTION;
		} catch (IOException e) {
			state = HttpHandlerStateListener.IO_EXCEPTION;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		// This is reached only after an exception, with state set by its catch.
		return null;
	}
}
