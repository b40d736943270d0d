/*
 * Identity parser: subclasses get the raw Volley NetworkResponse in onResponse and implement only
 * the callbacks.
 */
package com.garnetix.migu.http;

import com.android.volley.NetworkResponse;

public abstract class NetworkResponseListener implements ResponseListener<NetworkResponse> {
	@Override
	public NetworkResponse responseParser(NetworkResponse networkResponse) {
		return networkResponse;
	}
}
