package com.pelronex.gdt.bean;

import com.pelronex.gdt.model.IData;

import java.util.ArrayList;

/**
 * The getchannellist reply: one page of live channels.
 */
public class ChannelListData implements IData {
	private ArrayList<TvisionChannelBean> data;

	public ArrayList<TvisionChannelBean> getData() {
		return data;
	}

	public void setData(ArrayList<TvisionChannelBean> data) {
		this.data = data;
	}
}
