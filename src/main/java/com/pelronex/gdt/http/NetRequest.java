/*
 * Base for synchronous network calls. Each start overload packs its arguments into a Request and
 * calls processCore on the calling thread. processCore returns silently when the callback or the
 * model is null. Otherwise it calls the subclass's request, parses the raw result with the model
 * and delivers it to the INetResponse. Only the Message overload sets msg; the others deliver
 * null.
 */
package com.pelronex.gdt.http;

import android.content.Context;
import android.os.Message;
import android.util.Log;

import com.pelronex.gdt.model.IData;
import com.pelronex.gdt.model.IModel;

public abstract class NetRequest {

	private static final String TAG = "NetRequest";

	public void start(Context context, String url, INetResponse res, IModel model) {

		Request req = new Request();
		req.context = context;
		req.url = url;
		Log.i(TAG, "request url -> " + req.url);
		req.res = res;
		req.model = model;
		processCore(req);
	}

	public void start(Context context, String url, INetResponse res, IModel model, Message msg) {

		Request req = new Request();
		req.context = context;
		req.url = url;
		req.res = res;
		req.model = model;
		req.msg = msg;
		processCore(req);
	}

	/**
	 * Extra arguments reach request unchanged. A call with a single Message argument resolves to
	 * the previous overload instead of this one.
	 */
	public void start(Context context, String url, INetResponse res, IModel model, Object... params) {

		Request req = new Request();
		req.context = context;
		req.url = url;
		Log.i(TAG, "request url -> " + req.url);
		req.res = res;
		req.model = model;
		req.params = params;
		processCore(req);
	}

	private void processCore(Request req) {

		if (req.res == null) {
			return;
		}
		if (req.model == null) {
			return;
		}

		// Without params an empty array is passed, so request never receives null varargs.
		Object obj = request(req.context, req.url, req.params == null ? new Object[0] : (Object[]) req.params);
		IData response = req.model.doParser(obj);

		// Locks on the callback, so requests that share one INetResponse deliver their results one
		// at a time.
		synchronized (req.res) {
			req.res.onResult(response, req.msg);
		}

	}

	public abstract Object request(Context context, String url, Object... params);

	protected class Request {

		public Context context;
		public String url;
		public INetResponse res;
		public IModel model;
		public Message msg;
		/**
		 * Declared as Object but holds the varargs array, which processCore casts back to
		 * Object[].
		 */
		public Object params;
	}

}
