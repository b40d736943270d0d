/*
 * A DownloadException subtype whose message goes unchanged to the superclass constructor.
 */
package com.garnetix.migu.download.manager;

public class FileAlreadyExistException extends DownloadException {

	private static final long serialVersionUID = 1L;

	public FileAlreadyExistException(String s) {
		super(s);
	}

}
