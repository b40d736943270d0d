/*
 * Integer status codes that a network handler passes, together with the HttpTask concerned, to
 * setHttpResponseState. SUCCESS is 0, and failures run from 1 to 7.
 */
package com.zalvilin.net.ihttp;

import com.zalvilin.net.http.HttpTask;

public interface HttpHandlerStateListener {
	public static final int SUCCESS = 0;
	public static final int SOCKET_TIMEOUT_EXCEPTION = 1;
	public static final int OUTOF_MEMORY_ERROR = 2;
	public static final int IO_EXCEPTION = 3;
	public static final int DATA_NULL = 4;
	public static final int SESSION_OUT = 5;
	public static final int AUTHENTICATE_FAIL = 6;
	public static final int HTTP_NOT_FOUND = 7;
	public void setHttpResponseState(HttpTask httpTask,int state);

}
