/*
 * Sends HTTP requests and returns the response body, through either Apache DefaultHttpClient or
 * HttpURLConnection, with each call making its own client or connection; getPosterStream alone
 * hands back an open stream instead of a string. The HttpClient methods return the body only for
 * status 200, and the methods return null on the failures they catch, while post lets its
 * exceptions propagate. The HttpURLConnection methods, when NetworkUtil.getCurrentNetWorkName
 * returns "MOBILE" in any case, send the request to a fixed IP and put the real host in an
 * X-Online-Host header. Parameters go out either form-encoded as key=value pairs joined by "&" or
 * as raw key and value segments joined by "/".
 */
package com.garnetix.migu.utils;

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
import org.apache.http.util.EntityUtils;

public class HttpUtil {
	
	/**
	 * apache HttpClient获取海报流
	 * @param strUrl
	 * @return
	 */
	public static InputStream getPosterStream(String strUrl) {
		// A null or empty URL returns null without any request.
		if (("").equals(strUrl) || strUrl == null) {
			return null;
		}
		try {
			DefaultHttpClient httpClient = new DefaultHttpClient();// 初始化HttpClient
			HttpPost post = new HttpPost(strUrl);// 初始化post请求
			// A connect timeout of 0 means no connect limit, and SO_TIMEOUT of 3600000 ms allows
			// up to one hour of silence while reading.
			httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 0);
			httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3600000);
			HttpResponse httpResponse = httpClient.execute(post);
			// The client is not shut down here, so the returned content stream stays readable, and
			// the caller reads and closes it.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 若状态码为200，则将返回值保存
				return httpResponse.getEntity().getContent();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * Post方法
	 * 
	 * @param url
	 * @param paramsKey
	 * @param paramsValue
	 * @return
	 * @throws HttpException
	 * @throws IOException
	 */
	public static String post(String url, String[] paramsKey,
			String[] paramsValue) throws HttpException, IOException {
		DefaultHttpClient httpClient = new DefaultHttpClient();
		// Both checks run before any request: a null or blank URL throws NullPointerException, and
		// key and value arrays of different lengths throw HttpException.
		if (url == null || url.trim().length() == 0)
			throw new NullPointerException("The url of HTTP is null, but it can't null");
		if (paramsKey != null && paramsValue != null && paramsValue.length != paramsKey.length)
			throw new HttpException("The paramsValue.length must more than the paramsKey.");
		try {
			HttpPost post = new HttpPost(url);
			// The list is null when either array is null or there are no keys, and then the POST
			// goes out with no body.
			List<NameValuePair> params = generateNVPList(paramsKey, paramsValue);
			if (params != null)
				post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
			HttpResponse response = httpClient.execute(post);
			// A non-200 status gives null; exceptions propagate to the caller, but the finally
			// block still shuts the client down.
			return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK ? EntityUtils
					.toString(response.getEntity()) : null;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * 参数转换到满足要求
	 */
	private static List<NameValuePair> generateNVPList(String[] paramsKey, String[] paramsValue) {
		List<NameValuePair> params = null;
		if (paramsKey == null || paramsValue == null || paramsKey.length <= 0)
			return null;
		else {
			params = new ArrayList<NameValuePair>();
			// Keys and values are paired by index, relying on post's length check; keys {"a","b"}
			// and values {"1","2"} give a=1 and b=2, which UrlEncodedFormEntity sends as a=1&b=2.
			for (int i = 0; i < paramsKey.length; i++) {
				params.add(new BasicNameValuePair(paramsKey[i], paramsValue[i]));
			}
			return params;
		}
	}
	
	
	/**
	 *post
	 */
	public static String postHttpClient(String strUrl, String body) {
		DefaultHttpClient httpclient = null;
		HttpPost httppost = null;
		HttpEntity entity = null;
		try {
			httpclient = new DefaultHttpClient();// 初始化HttpClient 
			httppost = new HttpPost(strUrl);// 初始化post请求
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 0);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3600000);
			 // The body is sent as a UTF-8 string entity; a null body sends the POST with no
			 // entity.
			 if(body != null){ 
				 httppost.setEntity(new StringEntity(body, "UTF-8")); 
			 }
			
			HttpResponse response = httpclient.execute(httppost);
			
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 若状态码为200，则将返回值保存
				entity = response.getEntity();
				String rev_xml = EntityUtils.toString(entity);
				return rev_xml; 
			}
		} catch (Exception e) {
			
		} finally {
			
			// Cleanup runs on every path; on success the body string is already built, so
			// consuming the entity, aborting the request and shutting down the client do not
			// affect the returned value.
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
				}
			}
			if (httppost != null) {
				httppost.abort();
			}
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return null;
	}
	
	
	/**
	 * 使用HttpURLConnection的post提交接口
	 * @param strUrl要提交的接口地址
	 * @return
	 */
	public static String postHttpURLConnection(Context ctx, String strUrl) { 
		// Passes null params, so the POST is sent with an empty body.
		return postHttpURLConnection(ctx, strUrl, null);
	}
	
	
	
	/**
	 * 使用HttpURLConnection的post提交接口,URL需要包含query string方式的参数(即?id=1&type=2)
	 * @param ctx 用于获取当前的网络类型信息
	 * @param strUrl要提交的接口地址
	 * @param params 接口的动态参数
	 * @return
	 */
	public static String postHttpURLConnection(Context ctx, String strUrl, Map<String, String> params) {
		InputStream is = null;
		OutputStream out = null;
		try {
			URL url = new URL(strUrl);
			HttpURLConnection conn = null;
			if("MOBILE".equalsIgnoreCase(NetworkUtil.getCurrentNetWorkName(ctx))) {
				//将url中的域名替换为ip,如g.10086.cn 替换为10.0.0.172
				String host = url.getHost() + ":" + (url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
				String path = url.getPath();
				String query = url.getQuery();
				if(query != null && query.trim().length() > 0){
					url = new URL("http://10.0.0.172" + path + "?" + query);
				} else {
					url = new URL("http://10.0.0.172" + path);
				}
				conn = (HttpURLConnection) url.openConnection();
				//此参数为请求的业务网域名
				conn.setRequestProperty("X-Online-Host", host);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			// Only a 10-second connect timeout is set, with no read timeout here; the method and
			// headers are set before getOutputStream, which opens the connection.
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("POST");
			out = conn.getOutputStream();
			// Written as URL-encoded (UTF-8) key=value pairs joined by "&" in the map's iteration
			// order. For example, {id:1, type:2} can give "id=1&type=2".
			if(params != null){
				StringBuffer paramsBuf = new StringBuffer();
				int index = 0;
				for (String key : params.keySet()) {
					if(index > 0){
						paramsBuf.append("&");
					}
					// String.valueOf turns a null value into the text "null" before encoding.
					paramsBuf.append(URLEncoder.encode(key, "utf-8")).append("=").append(URLEncoder.encode(String.valueOf(params.get(key)), "utf-8"));
					index++;
				}
				out.write(paramsBuf.toString().getBytes("utf-8"));
				out.flush();
			}
			// The body is read whatever the response code; getInputStream throws IOException for
			// codes of 400 and above, and the catch turns that into null.
			int resultCode = conn.getResponseCode();
			
			if (resultCode != 200){
			}
			is = conn.getInputStream();
			// IOUtils.toString(InputStream) decodes with the platform default charset.
			return IOUtils.toString(is);
		} catch (IOException e) {
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(out);
		}
		return null;
	}
	
	/**
	 * get方法
	 * @param url
	 * @return
	 */
	public static String getHttpClient(Context ctx, String url) {
		DefaultHttpClient httpClient = new DefaultHttpClient();// 初始化HttpClient
		// Same timeouts as getPosterStream: no connect limit and a one-hour read timeout.
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 0);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 3600000);
		HttpGet get = new HttpGet(url);// 初始化Get请求
		HttpResponse response;
		try {
			response = httpClient.execute(get);
			// Only a 200 status returns the body; other codes and caught exceptions return null
			// after the client is shut down in finally.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 若状态码为200，则将返回值保存
				return EntityUtils.toString(response.getEntity());
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return null;
	}
	
	/**
	 * 使用HttpURLConnection的post提交接口,参数以key/value的形式用/拼接后写入请求体
	 * @param ctx 用于获取当前的网络类型信息
	 * @param strUrl要提交的接口地址
	 * @param params 接口的动态参数
	 * @return
	 */
	public static String postHttpURLConnection2(Context ctx, String strUrl, Map<String, String> params) {
		InputStream is = null;
		OutputStream out = null;
		try {
			URL url = new URL(strUrl);
			HttpURLConnection conn = null;
			if("MOBILE".equalsIgnoreCase(NetworkUtil.getCurrentNetWorkName(ctx))) {
				//将url中的域名替换为ip,如g.10086.cn 替换为10.0.0.172
				String host = url.getHost() + ":" + (url.getPort() == -1 ? url.getDefaultPort() : url.getPort());
				String path = url.getPath();
				String query = url.getQuery();
				if(query != null && query.trim().length() > 0){
					url = new URL("http://10.0.0.172" + path + "?" + query);
				} else {
					url = new URL("http://10.0.0.172" + path);
				}
				conn = (HttpURLConnection) url.openConnection();
				//此参数为请求的业务网域名
				conn.setRequestProperty("X-Online-Host", host);
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}
			conn.setConnectTimeout(10000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-type", "application/x-www-form-urlencoded");
			conn.setRequestMethod("POST");
			out = conn.getOutputStream();
			if(params != null){
				StringBuffer paramsBuf = new StringBuffer();
				int index = 0;
				for (String key : params.keySet()) {
					if(index > 0){
						// Unlike postHttpURLConnection, pairs are joined with "/" and neither keys
						// nor values are URL-encoded; {id:1, type:2} can give "id/1/type/2", in
						// the map's iteration order.
						paramsBuf.append("/");
					}
					paramsBuf.append(key).append("/").append(params.get(key));
					index++;
				}
				out.write(paramsBuf.toString().getBytes("utf-8"));
				out.flush();
			}
			int resultCode = conn.getResponseCode();
			
			if (resultCode != 200){
			}
			is = conn.getInputStream();
			return IOUtils.toString(is);
		} catch (IOException e) {
		} finally {
			IOUtils.closeQuietly(is);
			IOUtils.closeQuietly(out);
		}
		return null;
	}
	
	
	/**
	 * 把params以key/value的形式用/拼接到URL后面，再以text/xml格式post提交body
	 */
	public static String postHttpClientUpload(Context ctx, String strUrl,Map<String, String> params, String body){
		BufferedReader reader = null;
		DefaultHttpClient httpclient = null;
		HttpEntity entity = null;
		HttpPost postMethod = null;
		try {
			httpclient = new DefaultHttpClient();// 初始化HttpClient
			// Connect and read timeouts are both 15 seconds here, unlike the other HttpClient
			// methods.
			httpclient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 15000);
			httpclient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 15000);
			if(params != null && params.size() > 0){
				StringBuffer paramsBuf = new StringBuffer();
				int index = 0;
				for (String key : params.keySet()) {
					if(index > 0){
						paramsBuf.append("/");
					}
					paramsBuf.append(key).append("/").append(params.get(key));
					index++;
				}
				strUrl += "/";
				strUrl += paramsBuf.toString();
			}
			postMethod = new HttpPost(strUrl);
			// The body is sent as a UTF-8 string entity under a text/xml content type; a null body
			// sends no entity.
			postMethod.setHeader("Content-type", "text/xml");
			
			if(body != null){ 
				postMethod.setEntity(new StringEntity(body, "UTF-8")); 
			}
			HttpResponse response = httpclient.execute(postMethod);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// 若状态码为200，则将返回值保存
				entity = response.getEntity();
				String rev_xml = EntityUtils.toString(entity);
				return rev_xml; 
			}
		} catch (IOException e) {
		} finally {
			if(reader != null){
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
			// Same cleanup order as postHttpClient, run on every path after any body string is
			// built.
			if (entity != null) {
				try {
					entity.consumeContent();
				} catch (IOException e) {
				}
			}
			if (postMethod != null) {
				postMethod.abort();
			}
			if (httpclient != null) {
				httpclient.getConnectionManager().shutdown();
			}
		}
		return null;
	}
	
}
