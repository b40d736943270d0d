/*
 * Callback contract: responseParser turns a Volley NetworkResponse into T, which onResponse
 * receives; onError receives failures.
 */
package com.garnetix.migu.http;

import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;

public interface ResponseListener<T> {
	T responseParser(NetworkResponse networkResponse);

	public void onResponse(T response);

	public void onError(VolleyError error);
}
