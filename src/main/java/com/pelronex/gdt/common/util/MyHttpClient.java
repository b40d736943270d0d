/*
 * Wraps one shared Apache HttpClient in a lazily created singleton and sends GET and POST requests
 * through it. get appends key/value pairs to the URL as a query string, while the array form of
 * post sends them as a UTF-8 form body. Both return the response body as a string, or null when
 * the status is not 200. The single-URL post hands back the raw response stream, which
 * downLoadFile copies into a file under a given directory.
 */
package com.pelronex.gdt.common.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class MyHttpClient {

	private static final String PARAM_JOIN_SIGN = "&";
	private static final String EQUAL_SIGN = "=";

	/** 问号符号 */
	private static final String QUESTION_SIGN = "?";

	private static final String HTTP_SEPARATOR = "/";

	// 每次读取是的缓冲值
	private static final int BUFFER_SIZE = 8192;

	/**
	 * Every request made through the singleton uses this client, so connection handling and any
	 * stored cookies carry over between calls.
	 */
	private DefaultHttpClient httpClient = new DefaultHttpClient();

	private static MyHttpClient myHttpClient;

	private MyHttpClient() {

	}

	/**
	 * 获取client
	 * 
	 * @return
	 */
	public static final synchronized MyHttpClient getInstance() {
		// The method is synchronized, so callers arriving at the same time on the first call still
		// get one instance.
		if (myHttpClient == null) {
			myHttpClient = new MyHttpClient();
		}
		return myHttpClient;
	}

	/**
	 * Get方法 网络模拟请求
	 * 
	 * @param url
	 * @param paramsKey
	 * @param paramsValue
	 * @return if return null if HttpState is not 200
	 * @throws HttpException
	 * @throws IOException
	 */
	public final String get(final String url, final String[] paramsKey,
			final String[] paramsValue) throws HttpException, IOException {
		if (null == url || url.trim().length() == 0) {
			throw new NullPointerException("The url of HTTP is null, but it can't null");
		}

		// Lengths are compared only when both arrays are given; if either is null, no parameters
		// are sent.
		if (null != paramsKey && null != paramsValue
				&& paramsValue.length != paramsKey.length) {
			throw new HttpException("The paramsValue.length must more than the paramsKey.");
		}

		HttpGet get = new HttpGet(joinUrlAndParams(url, paramsKey, paramsValue));
		HttpResponse response = httpClient.execute(get);
		// Any status other than 200 gives null, and the body is discarded.
		if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
			releaseEntity(response);
			return null;
		}
		return EntityUtils.toString(response.getEntity());
	}

	/**
	 * Reads out the body that will not be returned, so its connection is released back to the
	 * client.
	 */
	private static void releaseEntity(HttpResponse response) throws IOException {
		if (null != response.getEntity()) {
			response.getEntity().consumeContent();
		}
	}

	/**
	 * POST方法 网络模拟请求
	 * 
	 * @param url
	 * @param paramsKey
	 * @param paramsValue
	 * @return if return null if HttpState is not 200
	 * @throws HttpException
	 * @throws IOException
	 */
	public final String post(String url, String[] paramsKey, String[] paramsValue)
			throws HttpException, IOException {
		if (null == url || url.trim().length() == 0) {
			throw new NullPointerException("The url of HTTP is null, but it can't null");
		}

		if (null != paramsKey && null != paramsValue
				&& paramsValue.length != paramsKey.length) {
			throw new HttpException("The paramsValue.length must more than the paramsKey.");
		}

		HttpPost post = new HttpPost(url);

		// 封装请求体参数
		List<NameValuePair> params = generateNVPList(paramsKey, paramsValue);
		// Pairs are form-encoded in UTF-8; when either array is null, the body is an empty form.
		post.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));

		HttpResponse response = httpClient.execute(post);
		if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
			releaseEntity(response);
			return null;
		}
		return EntityUtils.toString(response.getEntity());
	}

	/**
	 * POST方法 网络模拟请求
	 * 
	 * @param url
	 * @return if return null if HttpState is not 200
	 * @throws HttpException
	 * @throws IOException
	 */
	public InputStream post(final String url) throws HttpException, IOException {
		if (null == url || url.trim().length() == 0) {
			throw new NullPointerException("The url of HTTP is null, but it can't null");
		}
		// Only spaces are escaped here; every other character goes into the request URI unchanged.
		String s = url.replace(" ", "%20");
		HttpPost post = new HttpPost(s);
		HttpResponse response = httpClient.execute(post);
		if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
			releaseEntity(response);
			return null;
		}
		// The caller owns this stream and must read it through or close it to free the connection.
		return response.getEntity().getContent();
	}

	/**
	 * 文件下载
	 * 
	 * @param fileDir
	 * @param httpUrl
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public final boolean downLoadFile(final String fileDir, final String httpUrl)
			throws HttpException, IOException {
		if (null == fileDir || fileDir.trim().length() == 0) {
			throw new NullPointerException("The directory of file is null, but it can't null");
		}
		if (null == httpUrl || httpUrl.trim().length() == 0) {
			throw new NullPointerException("The url of http is null, but it can't null");
		}

		OutputStream out = null;
		BufferedInputStream in = null;
		try {
			File dir = new File(fileDir);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			String filename = "";
			int index = httpUrl.lastIndexOf(HTTP_SEPARATOR);
			if (index >= 1) {
				filename = httpUrl.substring(index + 1, httpUrl.length());
			}
			filename = FileUtil.mergePath(fileDir, filename);
			File file = new File(filename);
			// The old file is removed before the request is sent, so a non-200 answer leaves no
			// file at that path.
			if (file.exists()) {
				file.delete();
			}
			InputStream content = this.post(httpUrl);
			if (null == content) {
				return false;
			}
			in = new BufferedInputStream(content);
			out = new BufferedOutputStream(new FileOutputStream(file));
			byte[] buffer = new byte[BUFFER_SIZE];
			int len = -1;
			// Copies in 8192-byte chunks until read reports the end of the stream.
			while ((len = in.read(buffer)) > 0) {
				out.write(buffer, 0, len);
			}
			out.flush();
		} finally {
			// Both streams are closed in the finally block even when the copy throws.
			CloseResource.closeIO(out);
			CloseResource.closeIO(in);
		}
		// True once the file is written; false when the server does not answer 200.
		return true;
	}

	/**
	 * 组装URL和参数为可以正常的Request请求
	 * 
	 * @param url
	 * @param paramsKey
	 * @param paramsValue
	 * @return
	 */
	private String joinUrlAndParams(String url, String[] paramsKey, String[] paramsValue) {
		StringBuilder sbUrl = new StringBuilder(url);
		if (paramsKey != null && paramsValue != null && paramsKey.length > 0) {
			int position = url.indexOf(QUESTION_SIGN);
			if (position > 0) {
				if (position < url.length() - 1) {
					sbUrl.append(PARAM_JOIN_SIGN);
				}
			} else {
				sbUrl.append(QUESTION_SIGN);
			}

			int length = paramsKey.length;
			for (int i = 0; i < length; i++) {
				sbUrl.append(paramsKey[i]).append(EQUAL_SIGN).append(paramsValue[i]);
				if (i < length - 1) {
					sbUrl.append(PARAM_JOIN_SIGN);
				}
			}
		}

		return sbUrl.toString();
	}

	/**
	 * 生成NameValuePair的List方法
	 * 
	 * @param paramsKey
	 * @param paramsValue
	 * @return
	 */
	private List<NameValuePair> generateNVPList(String[] paramsKey, String[] paramsValue) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (paramsKey != null && paramsValue != null && paramsKey.length > 0) {
			int length = paramsKey.length;
			for (int i = 0; i < length; i++) {
				// Each key is paired with the value at the same index; the length check in post
				// keeps the two arrays in step.
				params.add(new BasicNameValuePair(paramsKey[i], paramsValue[i]));
			}
		}
		return params;
	}

}
