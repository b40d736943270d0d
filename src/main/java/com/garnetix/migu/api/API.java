/*
 * Sends two SMS-verified requests through one lazily created Volley queue. send wraps a project
 * Request in a Volley POST to the URL from request.getOpt().getOpt(), sending the request body as
 * UTF-8 plain text. listener.responseParser turns the network reply into T on Volley's worker
 * thread, onResponse receives it on the main thread, and onError receives failures.
 */
package com.garnetix.migu.api;

import android.content.Context;

import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.Volley;
import com.garnetix.migu.http.ResponseListener;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;

import java.nio.charset.Charset;

/**
 * 用 Volley 发送的接口：请求体与 RequestMaker 的同名方法相同，应答由监听自己解析
 */
public class API {

	private static RequestQueue queue;

	/**
	 * 积分兑换商品（带短信验证码）
	 */
	public static void getIntegralExchangeGoods(Context context, String userId, String proId, int smsFlag,
			String smsCode, ResponseListener<?> listener) {
		send(context, RequestMaker.getInstance().getIntegralExchangeGoods(context, userId, proId, smsFlag, smsCode),
				listener);
	}

	/**
	 * 订购流量包（带短信验证码）
	 */
	public static void getBuyAppFlowBag(Context context, String userId, String proId, int smsFlag,
			String smsCode, ResponseListener<?> listener) {
		send(context, RequestMaker.getInstance().getBuyAppFlowBag(context, userId, proId, smsFlag, smsCode),
				listener);
	}

	private static <T> void send(Context context, final Request request, final ResponseListener<T> listener) {
		if (queue == null) {
			// Built from the application context so the queue does not hold the calling activity.
			queue = Volley.newRequestQueue(context.getApplicationContext());
		}
		queue.add(new com.android.volley.Request<T>(com.android.volley.Request.Method.POST, request.getOpt().getOpt(),
				new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						listener.onError(error);
					}
				}) {

			@Override
			public byte[] getBody() {
				return request.getBody().getBytes(Charset.forName("UTF-8"));
			}

			@Override
			public String getBodyContentType() {
				return "text/plain; charset=UTF-8";
			}

			@Override
			protected Response<T> parseNetworkResponse(NetworkResponse response) {
				// Runs on Volley's network thread; the parsed value and cache headers are then
				// passed on to deliverResponse.
				return Response.success(listener.responseParser(response), HttpHeaderParser.parseCacheHeaders(response));
			}

			@Override
			protected void deliverResponse(T response) {
				listener.onResponse(response);
			}
		});
	}
}
