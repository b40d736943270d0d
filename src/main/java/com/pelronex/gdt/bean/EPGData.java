/*
 * Implements IData around an EPGBean list and a count string, storing the list reference it is
 * given.
 */
package com.pelronex.gdt.bean;

import com.pelronex.gdt.model.IData;

import java.util.ArrayList;

/************************************************
 * <p> @Description:频道节目的bean类，内含频道节目list和频道节目个数
 * <p>
 * 
 *************************************************/
public class EPGData implements IData {
	/**
	 * Set separately from data, so nothing keeps it equal to data.size().
	 */
	private String programNumber;
	private ArrayList<EPGBean> data;

	public void setProgramNumber(String programNumber) {
		this.programNumber = programNumber;
	}

	public String getProgramNumber() {
		return programNumber;
	}

	public void setData(ArrayList<EPGBean> data) {
		this.data = data;
	}

	public ArrayList<EPGBean> getData() {
		return data;
	}

}
