/*
 * Pairs one EpgBean with one LiveChannelBean in a single search entry; both fields start null and
 * are only set and read through the accessors below.
 */
package com.garnetix.migu.bean;

public class SearchChannelBean extends EntityBase{

	private static final long serialVersionUID = 3607326123382042284L;
	
	private EpgBean epgBean;
	
	private LiveChannelBean liveChannelBean;

	public EpgBean getEpgBean() {
		return epgBean;
	}

	public void setEpgBean(EpgBean epgBean) {
		this.epgBean = epgBean;
	}

	public LiveChannelBean getLiveChannelBean() {
		return liveChannelBean;
	}

	public void setLiveChannelBean(LiveChannelBean liveChannelBean) {
		this.liveChannelBean = liveChannelBean;
	}
	
}
