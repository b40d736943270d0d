/*
 * Shared Serializable base that every response class here extends. It carries public status and
 * paging fields that callers set and read directly.
 */
package com.garnetix.migu.bean;

import java.io.Serializable;

public abstract class BaseResponse implements Serializable {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = 5375804597574885028L;
	/**
	 * Starts at -1 rather than Java's default 0, so a response whose result is never assigned
	 * reads -1.
	 */
	public int result = -1;
	public String resultNote;
	public String cmd;
	public int errCode;
	public int pages;
	public int pageNo;
	public int totalRecordNum;
}
