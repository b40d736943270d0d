/*
 * Performs a blocking GET with the client from HttpEngine. The body comes back as a decoded Bitmap
 * when mType is TYPE_IMAGE, otherwise as a UTF-8 String. Any exception is logged and yields null,
 * so callers must treat null as failure. The status code is only logged, so the body is returned
 * whatever the status.
 */
package com.pelronex.gdt.http;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class HttpGetRequest {
	private static final String TAG = "HttpGetRequest";

	private Context mContext;
	private String mUrl;

	private int mType = GetAsyncTask.TYPE_STRING;

	public HttpGetRequest(Context context, String url) {
		mContext = context;
		mUrl = url;
		Log.v(TAG, "Get请求数据的URL : " + mUrl);
	}

	public void setType(int type) {
		this.mType = type;
	}

	public Object request() {
		Object obj = null;
		try {
			HttpClient httpClient = HttpEngine.getHttpClient(mContext);
			// Prepare a request object
			HttpGet httpget = new HttpGet(mUrl);
			// Execute the request
			HttpResponse response;
			response = httpClient.execute(httpget);
			Log.d(TAG, mUrl + ":status code = " + response.getStatusLine().getStatusCode());

			// 把它转换为图片
			if (mType == GetAsyncTask.TYPE_IMAGE) {
				// The whole entity is buffered before decoding; decodeStream returns null when the
				// bytes are not an image.
				InputStream is = new ByteArrayInputStream(EntityUtils.toByteArray(response.getEntity()));
				obj = BitmapFactory.decodeStream(is);
			} else {
				obj = EntityUtils.toString(response.getEntity(), "UTF-8");
			}

		} catch (IOException ex) {
			obj = null;
			Log.d(TAG, "http request error");
			ex.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
			// Appending "" turns a null exception message into the text "null" for the log; obj
			// stays null on this path.
			Log.d(TAG, e.getMessage() + "");
		}
		return obj;
	}
}
