package com.garnetix.migu.download.manager;

/**
 * Why a download failed; its subtypes tell the cases apart.
 */
public class DownloadException extends Exception {

	private static final long serialVersionUID = 1L;

	public DownloadException(String s) {
		super(s);
	}

}
