/*
 * Sends one Request through HttpUtil.postHttpClient and the request's parser, then hands the
 * parsed BaseResponse and the raw text to the one listener set.
 */
package com.garnetix.migu.network;

import android.os.AsyncTask;

import com.garnetix.migu.bean.BaseResponse;
import com.garnetix.migu.utils.HttpUtil;

/**
 * 在后台线程把请求体 POST 到请求的地址，用请求的 parser 解析应答，再在主线程回调监听。
 * 网络失败、没有 parser 或解析出错时回调的 result 为 null；resultString 是原始应答。
 * 监听在 execute 之后才设置，所以到 onPostExecute 时才读取；取消后不再回调。
 */
public class HttpRequestAsyncTask extends AsyncTask<Request, Void, BaseResponse> {

	public interface OnCompleteListener<T> {
		void onComplete(T result, String resultString);
	}

	private OnCompleteListener listener;
	private String resultString;

	public void setOnCompleteListener(OnCompleteListener<?> listener) {
		this.listener = listener;
	}

	@Override
	protected BaseResponse doInBackground(Request... requests) {
		// Only the first Request is used; further arguments to execute are ignored.
		Request request = requests[0];
		resultString = HttpUtil.postHttpClient(request.getOpt().getOpt(), request.getBody());
		if (resultString == null || request.getParser() == null) {
			return null;
		}
		try {
			return request.getParser().parse(resultString);
		} catch (Exception e) {
			// Parse errors are printed and swallowed, so the listener tells a parse failure from a
			// network failure only by whether resultString is null.
			e.printStackTrace();
			return null;
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onPostExecute(BaseResponse result) {
		if (listener != null) {
			listener.onComplete(result, resultString);
		}
	}
}
