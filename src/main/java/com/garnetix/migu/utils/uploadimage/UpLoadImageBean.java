/*
 * Bean for an uploaded image's name and server address, both set after construction.
 */
package com.garnetix.migu.utils.uploadimage;

import com.garnetix.migu.bean.EntityBase;

/**
 * 上传的图片
 */
public class UpLoadImageBean extends EntityBase {

	/**
	 * Fixed so that serialized copies stay compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String fileName;
	private String fileUrl;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFileUrl() {
		return fileUrl;
	}

	public void setFileUrl(String fileUrl) {
		this.fileUrl = fileUrl;
	}
}
