/*
 * A DownloadException subtype whose message is passed unchanged to the superclass constructor.
 */
package com.garnetix.migu.download.manager;

public class SpecifiedUrlIsNotFoundException extends DownloadException {

	private static final long serialVersionUID = 1L;

	public SpecifiedUrlIsNotFoundException(String s) {
		super(s);
	}

}
