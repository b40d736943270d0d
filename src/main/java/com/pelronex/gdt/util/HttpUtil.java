/*
 * Sends HTTP requests with two stacks: Apache DefaultHttpClient, with a new client for each call,
 * and HttpURLConnection, whose methods go through a fixed proxy address when the network is
 * reported as mobile. Most methods return the response body as a string on status 200, and null on
 * any other status or on a caught exception, so callers must check for null. Request bodies are
 * built three ways: URL-encoded name/value pairs, a raw UTF-8 string entity, or keys and values
 * joined with slashes into the body or the URL path.
 */
package com.pelronex.gdt.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.apache.http.HttpEntity;
import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class HttpUtil {

	/**
	 * Returns the body stream of a POST with no form data, or null for a null or empty url, a
	 * non-200 status or any exception. On success the client is left open so the stream stays
	 * readable, and the caller must read and close it. A connect timeout of 0 means waiting
	 * without limit; the socket read timeout is 60 * 60 * 1000 = 3,600,000 ms, one hour.
	 */
	public static InputStream getPosterStream(String url) {
		InputStream inputStream = null;
		if ("".equals(url) || url == null)
			return null;
		{
			DefaultHttpClient client = new DefaultHttpClient();
			try {
				HttpPost httpPost = new HttpPost(url);
				client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 0);
				client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60 * 60 * 1000);
				HttpResponse httpResponse = client.execute(httpPost);
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					inputStream = httpResponse.getEntity().getContent();
				} else {
					// A non-200 status leaves inputStream null, so nothing needs the connection
					// and the client can be shut down before returning.
					client.getConnectionManager().shutdown();
				}
				return inputStream;
			} catch (Exception e) {
				e.printStackTrace();
				client.getConnectionManager().shutdown();
				return inputStream;
			}
		}
	}

	/**
	 * Posts the keys and values as a UTF-8 form and returns the body on 200, otherwise null. A
	 * null or blank url throws NullPointerException. Arrays of different lengths throw
	 * HttpException, but only when both arrays are non-null. Network failures propagate as
	 * IOException instead of becoming null, and the finally block shuts the client down in every
	 * case.
	 */
	public static String post(String url, String[] paramsKey, String[] paramsValue) throws HttpException, IOException {
		HttpResponse httpResponse = null;
		String responeString = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		if (url != null && url.trim().length() != 0) {
			if (paramsKey != null && paramsValue != null) {
				if (paramsValue.length != paramsKey.length) {
					throw new HttpException("The paramsValue.length must more than the paramsKey.");
				}
			}
		} else {
			throw new NullPointerException("The url of HTTP is null, but it can't null");
		}
		HttpPost httpPost = new HttpPost(url);
		// This is null when either array is null or there are no keys, and then the POST is sent
		// without a body.
		List<NameValuePair> params = generateNVPList(paramsKey, paramsValue);
		if (params != null) {
			httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
		}
		try {
			httpResponse = httpClient.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				responeString = EntityUtils.toString(httpResponse.getEntity());
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return responeString;
	}

	/**
	 * 根据key-value数据生成NV-List对象
	 * 
	 * @param paramsKey
	 * @param paramsValue
	 */
	private static List<NameValuePair> generateNVPList(String[] paramsKey, String[] paramsValue) {
		List<NameValuePair> nvpList = null;
		// Pairs are taken by index up to paramsKey.length, so a shorter paramsValue would throw
		// ArrayIndexOutOfBoundsException; post checks the lengths before it gets here.
		if (paramsKey != null && paramsValue != null && paramsKey.length > 0) {
			nvpList = new ArrayList<NameValuePair>();
			for (int i = 0, size = paramsKey.length; i < size; i++) {
				nvpList.add(new BasicNameValuePair(paramsKey[i], paramsValue[i]));
			}
		}
		return nvpList;
	}

	/**
	 * HttpClient post方式请求方法获取网络数据
	 * 
	 * @param url
	 * @param params
	 */
	public static String postHttpClient(String url, Map<String, String> params, String content) {
		DefaultHttpClient client = null;
		HttpPost httpPost = null;
		HttpResponse httpResponse = null;
		HttpEntity httpEntity = null;
		// Any exception, including a malformed url, is printed and the method falls through to
		// return null.
		try {
			client = new DefaultHttpClient();
			httpPost = new HttpPost(url);

			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 0);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60 * 60 * 1000);
			// When both params and content are given, the setEntity call for content below
			// replaces the form entity, so only content is sent.
			if (params != null) {
				List<NameValuePair> nvpList = new ArrayList<NameValuePair>();
				for (String key : params.keySet()) {
					nvpList.add(new BasicNameValuePair(key, params.get(key)));
				}
				httpPost.setEntity(new UrlEncodedFormEntity(nvpList, HTTP.UTF_8));
			}

			if (content != null) {
				httpPost.setEntity(new StringEntity(content, HTTP.UTF_8));
			}

			httpResponse = client.execute(httpPost);

			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				httpEntity = httpResponse.getEntity();
				return EntityUtils.toString(httpEntity);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// This runs after the return above as well. toString has already read the entity,
				// so consumeContent only releases what is left, and abort plus shutdown free the
				// connection.
				if (httpEntity != null) {
					httpEntity.consumeContent();
				}
			} catch (IOException e) {
			}

			if (httpPost != null) {
				httpPost.abort();
			}

			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}

	/**
	 * Same as the three-argument form with no params: the output stream is opened but nothing is
	 * written.
	 */
	public static String postHttpURLConnection(Context ctx, String url) {
		return postHttpURLConnection(ctx, url, null);
	}

	/**
	 * 发送请求
	 * 
	 * @param ctx
	 * @param url
	 *            请求的地址
	 * @param params
	 *            需要提交的参数
	 */
	public static String postHttpURLConnection(Context ctx, String url, Map<String, String> params) {
		InputStream inputStream = null;
		OutputStream os = null;
		try {
			// 开启和URL的连接
			URL remoteUrl = new URL(url);
			HttpURLConnection conn = null;
			// 移动网络下经代理服务器访问
			if ("MOBILE".equalsIgnoreCase(NetworkUtil.getCurrentNetWorkName(ctx))) {
				// On a mobile network the request goes to the fixed proxy with the same path and
				// query, and the real host:port is sent in X-Online-Host. Port -1 means the url
				// named no port, so the scheme default is used: an http url with host h and no
				// port gives h:80.
				String host = remoteUrl.getHost() + ":" + (remoteUrl.getPort() != -1 ? remoteUrl.getPort() : remoteUrl.getDefaultPort());
				String path = remoteUrl.getPath();
				String query = remoteUrl.getQuery();
				if (query != null && query.trim().length() > 0) {
					remoteUrl = new URL("http://10.0.0.172" + path + "?" + query);
				} else {
					remoteUrl = new URL("http://10.0.0.172" + path);
				}
				conn = (HttpURLConnection) remoteUrl.openConnection();
				conn.setRequestProperty("X-Online-Host", host);
			} else {
				conn = (HttpURLConnection) remoteUrl.openConnection();
			}
			// Only a 10 s connect timeout is set. The method and the output flag must be set
			// before getOutputStream opens the connection.
			conn.setConnectTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("POST");
			os = conn.getOutputStream();
			if (params != null) {
				int i = 0;
				StringBuffer sb = new StringBuffer();
				// Keys and values are URL-encoded as UTF-8. For example {a=1, b=x&y} becomes
				// "a=1&b=x%26y", in the map's iteration order.
				for (String key : params.keySet()) {
					if (i > 0) {
						sb.append("&");
					}
					sb.append(URLEncoder.encode(key, "utf-8")).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), "utf-8"));
					i++;
				}
				os.write(sb.toString().getBytes("utf-8"));
				os.flush();
			}
			// getResponseCode waits for the reply. getInputStream then throws IOException for
			// error statuses, which is caught and gives null, so a non-null result means a status
			// below 400.
			conn.getResponseCode();
			inputStream = conn.getInputStream();
			String result = IOUtils.toString(inputStream);
			return result;

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(os);
		}
		return null;
	}

	/**
	 * GET form of postHttpClient, with the same unlimited connect timeout and one-hour read
	 * timeout. It returns the body on 200, otherwise null, and the finally block shuts the client
	 * down.
	 */
	public static String getHttpClient(Context ctx, String url) {
		DefaultHttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 0);
		client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60 * 60 * 1000);
		HttpGet method = new HttpGet(url);
		HttpResponse response;
		try {
			response = client.execute(method);
			// 判断是否请求成功
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 获得返回的字符串
				String result = EntityUtils.toString(response.getEntity());
				return result;
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}

	/**
	 * 发送请求
	 * 
	 * @param ctx
	 * @param url
	 *            请求的地址
	 * @param params
	 *            需要提交的参数
	 */
	public static String postHttpURLConnection2(Context ctx, String url, Map<String, String> params) {
		InputStream inputStream = null;
		OutputStream os = null;
		try {
			// 开启和URL的连接
			URL remoteUrl = new URL(url);
			HttpURLConnection conn = null;
			// 移动网络下经代理服务器访问
			if ("MOBILE".equalsIgnoreCase(NetworkUtil.getCurrentNetWorkName(ctx))) {
				String host = remoteUrl.getHost() + ":" + (remoteUrl.getPort() != -1 ? remoteUrl.getPort() : remoteUrl.getDefaultPort());
				String path = remoteUrl.getPath();
				String query = remoteUrl.getQuery();
				if (query != null && query.trim().length() > 0) {
					remoteUrl = new URL("http://10.0.0.172" + path + "?" + query);
				} else {
					remoteUrl = new URL("http://10.0.0.172" + path);
				}
				conn = (HttpURLConnection) remoteUrl.openConnection();
				conn.setRequestProperty("X-Online-Host", host);
			} else {
				conn = (HttpURLConnection) remoteUrl.openConnection();
			}
			conn.setConnectTimeout(10 * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("POST");
			os = conn.getOutputStream();
			// Unlike postHttpURLConnection, the body is not form-encoded: pairs are joined with
			// slashes in the map's iteration order, so {a=1, b=2} is written as a/1/b/2.
			if (params != null) {
				int i = 0;
				StringBuffer sb = new StringBuffer();
				for (String key : params.keySet()) {
					if (i > 0) {
						sb.append("/");
					}
					sb.append(key).append("/").append(params.get(key));
					i++;
				}
				os.write(sb.toString().getBytes("utf-8"));
				os.flush();
			}
			conn.getResponseCode();
			inputStream = conn.getInputStream();
			String result = IOUtils.toString(inputStream);
			return result;

		} catch (IOException e) {

		} finally {
			// An IOException is dropped silently and null is returned; both streams are closed
			// quietly either way.
			IOUtils.closeQuietly(inputStream);
			IOUtils.closeQuietly(os);
		}
		return null;
	}

	/**
	 * 提交到服务器上
	 * 
	 */

	public static String postHttpClientUpload(Context context, String url, Map<String, String> params, String content) {
		DefaultHttpClient client = null;
		HttpPost httpPost = null;
		HttpResponse httpResponse = null;
		HttpEntity httpEntity = null;
		BufferedReader inReader = null;
		try {
			client = new DefaultHttpClient();
			// Connect and read timeouts are 15000 ms each, much shorter than in the other
			// HttpClient methods.
			client.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);

			// Non-empty params become extra path segments. A url ending in /x with {a=1, b=2}
			// becomes .../x/a/1/b/2. No encoding is applied, so keys and values must already be
			// valid in a path.
			if (params != null && params.size() > 0) {
				int i = 0;
				StringBuffer sb = new StringBuffer();
				for (String key : params.keySet()) {
					if (i > 0) {
						sb.append("/");
					}
					sb.append(key).append("/").append(params.get(key));
					i++;
				}
				url += "/";
				url += sb.toString();
			}
			httpPost = new HttpPost(url);
			// The body is the raw content string in UTF-8 under a text/xml header; without content
			// the POST has no body.
			httpPost.setHeader("Content-type", "text/xml");

			if (content != null) {
				httpPost.setEntity(new StringEntity(content, HTTP.UTF_8));
			}

			// Only IOException is caught, and it ends in null; other runtime exceptions reach the
			// caller after the cleanup below.
			httpResponse = client.execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				httpEntity = httpResponse.getEntity();
				return EntityUtils.toString(httpEntity);
			}

		} catch (IOException e) {

		} finally {
			try {
				if (inReader != null) {
					inReader.close();
				}
			} catch (IOException e) {
			}
			try {
				if (httpEntity != null) {
					httpEntity.consumeContent();
				}
			} catch (IOException e) {
			}

			if (httpPost != null) {
				httpPost.abort();
			}

			if (client != null) {
				client.getConnectionManager().shutdown();
			}
		}
		return null;
	}

}
