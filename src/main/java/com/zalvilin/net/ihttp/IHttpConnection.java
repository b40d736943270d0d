/*
 * Connection contract: configure request type, url and method, then execute; cancel may interrupt.
 */
package com.zalvilin.net.ihttp;

public interface IHttpConnection {
	public void execute();

	public void setRequestType(int requestType);

	public void setRequestUrl(String url);

	public void setRequestMethod(int requestMethod);
	
	public boolean cancel(boolean interrupt);
}
