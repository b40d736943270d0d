/*
 * A DownloadException subtype whose message goes unchanged to the superclass constructor.
 */
package com.garnetix.migu.download.manager;

public class NoMemoryException extends DownloadException {

	private static final long serialVersionUID = 1L;

	public NoMemoryException(String s) {
		super(s);
	}

}
