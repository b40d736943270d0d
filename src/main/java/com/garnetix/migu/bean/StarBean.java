/*
 * Holds one star entry's text, pictures, file references and click count as strings, each exposed
 * through a plain getter and setter.
 */
package com.garnetix.migu.bean;

public class StarBean extends EntityBase{

	private static final long serialVersionUID = 3607326123382042284L;
	
	private String starId;
	private String title;
	private String content;
	private String smaillPic;
	private String bigPic;
	private String zipFile;
	/**
	 * clicks is text, so it must be parsed before any arithmetic and is null until set.
	 */
	private String clicks;
	/**
	 * The field starts with an upper-case D while its accessors are getDownzipFile and
	 * setDownzipFile, so code that reads fields directly sees DownzipFile and accessor-based code
	 * sees downzipFile.
	 */
	private String DownzipFile;
	
	public String getStarId() {
		return starId;
	}
	public void setStarId(String starId) {
		this.starId = starId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getSmaillPic() {
		return smaillPic;
	}
	public void setSmaillPic(String smaillPic) {
		this.smaillPic = smaillPic;
	}
	public String getBigPic() {
		return bigPic;
	}
	public void setBigPic(String bigPic) {
		this.bigPic = bigPic;
	}
	public String getZipFile() {
		return zipFile;
	}
	public void setZipFile(String zipFile) {
		this.zipFile = zipFile;
	}
	public String getClicks() {
		return clicks;
	}
	public void setClicks(String clicks) {
		this.clicks = clicks;
	}
	public String getDownzipFile() {
		return DownzipFile;
	}
	public void setDownzipFile(String downzipFile) {
		// No this. prefix is needed because the parameter differs from the field in case, so it
		// does not shadow it.
		DownzipFile = downzipFile;
	}
	
}
