/*
 * Bean holding a category title and id plus three lists. Unlike the lists in the response classes,
 * these start null and stay null until their setters run.
 */
package com.garnetix.migu.bean;

import java.util.ArrayList;

public class MediaCateBean extends EntityBase {
	/**
	 * 序列化编号
	 */
	private static final long serialVersionUID = -7544715568147912894L;
	private String title;
	private String cateId;
	private ArrayList<CateChildBean> childIdList;
	private ArrayList<CateAreaBean> areaList;
	private ArrayList<CateYeahBean> yearList;

	/**
	 * Returns the stored list itself, so changes made through the returned list show up in this
	 * bean. The setter likewise keeps the caller's list without copying it.
	 */
	public ArrayList<CateChildBean> getChildIdList() {
		return childIdList;
	}

	public void setChildIdList(ArrayList<CateChildBean> childIdList) {
		this.childIdList = childIdList;
	}

	public ArrayList<CateAreaBean> getAreaList() {
		return areaList;
	}

	public void setAreaList(ArrayList<CateAreaBean> areaList) {
		this.areaList = areaList;
	}

	public ArrayList<CateYeahBean> getYearList() {
		return yearList;
	}

	public void setYearList(ArrayList<CateYeahBean> yearList) {
		this.yearList = yearList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getCateId() {
		return cateId;
	}

	public void setCateId(String cateId) {
		this.cateId = cateId;
	}
}
