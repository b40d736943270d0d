/*
 * Bean describing a media item entirely in strings, each null until set. Accessors only store and
 * return values, so dates, counts and ids reach callers as raw text, and any parsing falls to
 * them.
 */
package com.garnetix.migu.bean;

public class MediaDetailBean extends EntityBase {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -8881061377047076705L;

	private String title;
	/**
	 * Several fields begin with a capital letter. Their setters assign without this, which works
	 * because each parameter differs from its field in the case of the first letter. Renaming a
	 * parameter to exactly match its field would turn that line into a self-assignment of the
	 * parameter and leave the field unchanged.
	 */
	private String ContentCode;
	private String picImage;
	private String playUrl;
	private String mtype;
	private String Description;
	private String OrderNumber;
	private String CEI_Keywords;
	private String CaptionLanguage;
	private String VideoType;
	/**
	 * Kept as text, so a caller that compares or increments the count must parse it and handle
	 * null or non-numeric content.
	 */
	private String CollectionCount;
	/**
	 * Stored as an unparsed string; nothing here enforces a date format.
	 */
	private String PublishDate;
	private String PublishArea;
	private String PublishCompany;
	private String Actors;
	private String Director;
	private String ParentID;
	private String VideoTypeName;

	public String getVideoTypeName() {
		return VideoTypeName;
	}

	public void setVideoTypeName(String videoTypeName) {
		VideoTypeName = videoTypeName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContentCode() {
		return ContentCode;
	}

	public void setContentCode(String contentCode) {
		ContentCode = contentCode;
	}

	public String getMtype() {
		return mtype;
	}

	public void setMtype(String mtype) {
		this.mtype = mtype;
	}

	public String getPicImage() {
		return picImage;
	}

	public void setPicImage(String picImage) {
		this.picImage = picImage;
	}

	public String getPlayUrl() {
		return playUrl;
	}

	public void setPlayUrl(String playUrl) {
		this.playUrl = playUrl;
	}

	public String getCEI_Keywords() {
		return CEI_Keywords;
	}

	public void setCEI_Keywords(String cEI_Keywords) {
		CEI_Keywords = cEI_Keywords;
	}

	public String getCaptionLanguage() {
		return CaptionLanguage;
	}

	public void setCaptionLanguage(String captionLanguage) {
		CaptionLanguage = captionLanguage;
	}

	public String getVideoType() {
		return VideoType;
	}

	public void setVideoType(String videoType) {
		VideoType = videoType;
	}

	public String getCollectionCount() {
		return CollectionCount;
	}

	public void setCollectionCount(String collectionCount) {
		CollectionCount = collectionCount;
	}

	public String getOrderNumber() {
		return OrderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		OrderNumber = orderNumber;
	}

	public String getPublishDate() {
		return PublishDate;
	}

	public void setPublishDate(String publishDate) {
		PublishDate = publishDate;
	}

	public String getPublishArea() {
		return PublishArea;
	}

	public void setPublishArea(String publishArea) {
		PublishArea = publishArea;
	}

	public String getPublishCompany() {
		return PublishCompany;
	}

	public void setPublishCompany(String publishCompany) {
		PublishCompany = publishCompany;
	}

	public String getActors() {
		return Actors;
	}

	public void setActors(String actors) {
		Actors = actors;
	}

	public String getDirector() {
		return Director;
	}

	public void setDirector(String director) {
		Director = director;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public String getParentID() {
		return ParentID;
	}

	public void setParentID(String parentID) {
		ParentID = parentID;
	}

	/**
	 * Static accessor that returns the class's serialization constant, the same value whatever
	 * instance or class reference is used.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
