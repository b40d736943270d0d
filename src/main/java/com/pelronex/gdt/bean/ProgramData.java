/*
 * Implements IData by pairing a ProgramBean list with a separately set count string; nothing keeps
 * the count equal to the list size.
 */
package com.pelronex.gdt.bean;

import com.pelronex.gdt.model.IData;

import java.util.ArrayList;

public class ProgramData implements IData{
	private String programNumber;
	private ArrayList<ProgramBean> data;
	public void setProgramNumber(String programNumber) {
		this.programNumber = programNumber;
	}
	public String getProgramNumber() {
		return programNumber;
	}
	public void setData(ArrayList<ProgramBean> data) {
		this.data = data;
	}
	public ArrayList<ProgramBean> getData() {
		return data;
	}
	
}
