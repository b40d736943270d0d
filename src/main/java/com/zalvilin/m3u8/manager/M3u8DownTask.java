/*
 * Fetches a segment list over HTTP, optionally through an HTTP proxy on port 80 of a given
 * address. It buffers the response body in memory up to a size cap and turns each line starting
 * with "http:" into a TsBean. Results come back only as the return value. Failures are reported to
 * mHttpHandlerStateListener as numeric states and end in null. The volatile cancelled flag, set by
 * cancel(), stops both the read loop and the parsing and makes the call return null.
 */
package com.zalvilin.m3u8.manager;

import android.util.Log;

import com.zalvilin.net.http.HttpTask;
import com.zalvilin.util.NetTools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Scanner;

public class M3u8DownTask extends HttpTask {
    
    /**
     * Volatile so a cancel() made from another thread is seen by the running loops; nothing here
     * clears it once set.
     */
    private   volatile boolean      cancelled = false;

    public void cancel(){
    this.cancelled = true;    
    }
    
    @Override
    protected Object getHttpData(String url, InetAddress ia) {
    return getHttpData(url,ia,null);
    }

    @Override
    protected Object getHttpData(String url, InetAddress ia, byte[] postData) {
    URL           requestURL = null;
    HttpURLConnection  conn = null;
    InputStream           is = null;
    OutputStream outputStream = null;
    ByteArrayOutputStream baos  = null;
    String line = "";
    ArrayList<TsBean> urlList  = null;
    TsBean newTsBean = null;

    Scanner scanner = null; 
    // A null URL returns null at once, since urlList has not been created yet.
    if (url == null) return urlList;
    try {
    requestURL = new URL(url);
    Proxy proxy = null;

    // With no address the connection is direct; otherwise every request goes through an HTTP proxy
    // on port 80 of that address.
    if (ia != null){	
    proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(ia, 80));
    }
    if (proxy != null) {
    conn = (HttpURLConnection) requestURL.openConnection(proxy);
    }
    else{
    conn = (HttpURLConnection) requestURL.openConnection();
    }
    conn.setDoInput(true);
    if ((postData != null) && (postData.length > 0)){
    conn.setDoOutput(true);
    }
    conn.setConnectTimeout(10 * 1000 );
    conn.setReadTimeout(10 * 1000);
    conn.setRequestMethod(mHttpRequestMethod);
    
    String userAgent="Android/TVPlayerSDK/1.2.9 /"+NetTools.getMACAddress();
    
    conn.setRequestProperty("User-Agent", userAgent);
    conn.setRequestProperty("Connection", "close");
    // only a request with a body streams it (the JDK refuses a GET in streaming mode)
    if (conn.getDoOutput()) conn.setChunkedStreamingMode(1);
    Log.d("http","userAgent="+userAgent);

     
    int HTTP_TRREN_MAX_NUM=1;
    
    // The loop body runs once because the limit is 1; a 200 response always returns inside it,
    // while any other code falls out to the final null.
    for (int i=0; i<HTTP_TRREN_MAX_NUM; i++){
    conn.connect();
    if ((postData != null) &&(postData.length > 0)) {
    outputStream = conn.getOutputStream();
    outputStream.write(postData);
    outputStream.flush();
    }

    Log.d("http","------M3u8DownTask conn.ResponseCode="+conn.getResponseCode());

    // Codes 300 and 403 report state 6 and 404 reports state 7; other non-200 codes report
    // nothing; none of them stop the method, which still ends with null.
    if (conn.getResponseCode() == 300 ||
    conn.getResponseCode() == 403 ) {
    if (mHttpHandlerStateListener != null) {
    mHttpHandlerStateListener.setHttpResponseState(this,6);
    }
    }
    if (conn.getResponseCode() == 404 ) {
    if (mHttpHandlerStateListener != null) {
    mHttpHandlerStateListener.setHttpResponseState(this,7);

    }		
    }

   
    if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
    is = conn.getInputStream();

    baos = new ByteArrayOutputStream();
    byte[] buf = new byte[4 * 1024];
    int bytesRead = 0;
    int bytesTotal = 0;
    while ((!cancelled) && ((bytesRead = is.read(buf)) != -1)) {
    baos.write(buf, 0, bytesRead);
    bytesTotal += bytesRead;
   
    // an oversized playlist is discarded
    if(bytesTotal>2048000){
    baos.reset();
    break;
    }
    }
   
    if (is != null) {
    is.close();
    is = null;
    }
    // Closed and set to null here so the finally block does not close them a second time.
    if (conn != null) {
    conn.disconnect();
    conn = null;
    }

     scanner = new Scanner( baos.toString());
    urlList = new ArrayList<TsBean>();
    
    Log.d("http","---------------M3u8DownTask conn.Stream="+baos.toString());
    // segment lines look like <url>_<begin>_<end>[_<source>...]
    while (!cancelled && scanner.hasNextLine()) {
    line = scanner.nextLine();
    if (line.startsWith("http:")){
    try {
    
    newTsBean = new TsBean();
    String[] arry= line.split("_");
    newTsBean.beginTime = Long.parseLong(arry[1]);
    newTsBean.duration =(int)( Long.parseLong(arry[2].substring(0, 10))-newTsBean.beginTime+1);
    newTsBean.tsUrl = line;
    
    
    // The source stays "00" unless the fourth field starts with two characters that parse as an
    // integer: "07x" gives "07", while "ab" keeps "00".
    newTsBean.source="00";
    if(arry.length>3){
    
    try{
    String temp=arry[3].substring(0, 2);
    	Integer.parseInt(temp);
    	newTsBean.source=temp;
    	
    }catch(Exception ex){ 
    	ex.printStackTrace();
    }
    }
    urlList.add(newTsBean);
    
    } catch (Exception ex) {
    ex.printStackTrace();
    }
    }

    }

    
    // A list is returned only when the task was not cancelled and at least one segment was parsed.
    if (!cancelled && urlList.size() >= 1) {

    return urlList;
    } 
    else 
    	
    	{
        return null;
    	}
    }
    }


    }
    catch (SocketTimeoutException ex) {
    // A timeout reports state 1, out-of-memory reports 2 and any other I/O failure reports 3; each
    // of them then returns null.
    if(mHttpHandlerStateListener != null) {
    mHttpHandlerStateListener.setHttpResponseState(this,1);
    }
    ex.printStackTrace();

    }catch (OutOfMemoryError ex) {
    if (mHttpHandlerStateListener != null) {
    mHttpHandlerStateListener.setHttpResponseState(this,2);
    }
    ex.printStackTrace();

    } catch (IOException ex) {
    if (mHttpHandlerStateListener != null) {
    mHttpHandlerStateListener.setHttpResponseState(this,3);
    }
    ex.printStackTrace();
    }
    finally {

    // Closes whatever the error paths left open; after a successful read these are already null.
    if (is != null) {
    try {
    is.close();
    is = null;
    }catch (IOException ex) {
    ex.printStackTrace();
    }
    }

    if (outputStream != null) {
    try {
    outputStream.close();
    outputStream = null;
    }catch (IOException ex) {
    ex.printStackTrace();
    }
    }

    if (baos != null) {
    try {
    baos.close();
    baos = null;
    }catch (IOException ex) {
    ex.printStackTrace();
    }
    }

    if (conn != null) {
    conn.disconnect();
    conn = null;
    }
    }
    return null;

    }
    
}
