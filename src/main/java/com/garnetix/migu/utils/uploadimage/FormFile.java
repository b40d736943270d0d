/*
 * Describes one file part: UpLoadImageHelper puts the field name and file name in the part header
 * and reads the bytes from the path.
 */
package com.garnetix.migu.utils.uploadimage;

/**
 * 上传表单中的一个文件：表单字段名、本地路径和上传时的文件名
 */
public class FormFile {
	private String fieldName;
	private String filePath;
	private String fileName;

	public FormFile(String fieldName, String filePath, String fileName) {
		this.fieldName = fieldName;
		this.filePath = filePath;
		this.fileName = fileName;
	}

	public String getFieldName() {
		return fieldName;
	}

	public String getFilePath() {
		return filePath;
	}

	public String getFileName() {
		return fileName;
	}
}
