/*
 * Runs one HTTP GET off the main thread and hands the result to a listener. onPreExecute checks
 * connectivity on the UI thread and records the result in networkEnable. doInBackground skips the
 * request when that check failed; otherwise HttpGetRequest fetches a Bitmap or a String according
 * to mType. onPostExecute either passes the image straight through or parses the string with
 * ModelImpl for cls. setType and the listener must be set before execute, because mType is read in
 * the background and again on completion.
 */
package com.pelronex.gdt.http;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelronex.gdt.R;
import com.pelronex.gdt.model.IData;
import com.pelronex.gdt.model.ModelImpl;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.views.ToastExt;

public class GetAsyncTask extends AsyncTask<String, Integer, Object> {

	public String mUrl;
	protected Context mContext;
	protected Class<?> cls = null;

	private IData mData;

	public ModelImpl mode;

	public interface OnHttpCompletedListener {
		public void onCompleted(Object obj);
	}

	private OnHttpCompletedListener mOnHttpCompletedListener = null;

	// 默认一般只用到了String
	public static int TYPE_IMAGE = 0;
	public static int TYPE_STRING = 1;

	private int mType = TYPE_STRING;

	public void setType(int type) {
		this.mType = type;
	}

	public GetAsyncTask(Context context, Class<?> cls, String url, OnHttpCompletedListener listener) {
		mContext = context;
		this.cls = cls;
		mUrl = url;
		mOnHttpCompletedListener = listener;
	}

	public GetAsyncTask(Context context, Class<?> cls, String url) {
		mContext = context;
		this.cls = cls;
		mUrl = url;
	}

	public void setOnHttpCompletedListener(OnHttpCompletedListener listener) {
		mOnHttpCompletedListener = listener;
	}

	public GetAsyncTask(Context context, String url) {
		mContext = context;
		mUrl = url;
	}

	/**
	 * Written in onPreExecute and read in doInBackground, which AsyncTask runs in that order.
	 */
	boolean networkEnable = true;

	@Override
	protected void onPreExecute() {
		// 如果网络检查不成功，直接Toast提示
		if (!NetworkUtil.isConnectionAvailable(mContext)) {
			networkEnable = false;
			String str = mContext.getString(R.string.network_check_fail);
			ToastExt.makeText(mContext, str, Toast.LENGTH_LONG).show();
		} else {
			networkEnable = true;
		}
		super.onPreExecute();
	}

	@Override
	protected Object doInBackground(String... arg0) {
		Object obj = null;
		// Without a connection the method returns null and makes no request. onPostExecute then
		// hands null to the listener or the parser.
		if (!networkEnable) {
			obj = null;
		} else {
			HttpGetRequest rq = new HttpGetRequest(mContext, mUrl);
			rq.setType(mType); // 设置对应的类型
			obj = rq.request();
		}
		return obj;
	}

	@Override
	protected void onPostExecute(Object result) {
		super.onPostExecute(result);
		if (mType == TYPE_IMAGE) { // 为了图片解析
			if (mOnHttpCompletedListener != null) {
				mOnHttpCompletedListener.onCompleted(result);
			}
		} else if (cls != null) { // 要解析string
			mode = new ModelImpl(cls);
			mData = mode.doParser(result);
			if (mOnHttpCompletedListener != null) {
				mOnHttpCompletedListener.onCompleted(mData);
			}
		}

	}

	/**
	 * Returns the model parsed in onPostExecute for string tasks, or the given object unchanged
	 * for image tasks.
	 */
	public Object doParser(Object obj) {
		if (mType != TYPE_IMAGE) {
			return mData;
		}
		return obj;
	}
}
