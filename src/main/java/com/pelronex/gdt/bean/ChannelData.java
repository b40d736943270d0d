package com.pelronex.gdt.bean;

import com.pelronex.gdt.model.IData;

/**
 * The getchannelidDetail reply: status and the channel, whose fav ("2" = favourite) and
 * lookingBack ("1" = no replay) the channel page reads.
 */
public class ChannelData implements IData {
	private String status;
	private TvisionChannelBean data;

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public TvisionChannelBean getData() {
		return data;
	}

	public void setData(TvisionChannelBean data) {
		this.data = data;
	}
}
