/*
 * Adds no behaviour to VODGridviewAdapter; the constructor only forwards the context and channel
 * list.
 */
package com.garnetix.migu.adapter;

import android.content.Context;

import com.garnetix.migu.bean.ChannelBean;

import java.util.List;

/**
 * 首页点播栏目的节目网格：与 VODGridviewAdapter 相同（图片、名称、简介）
 */
public class MainGridviewAdapter extends VODGridviewAdapter {

	public MainGridviewAdapter(Context context, List<ChannelBean> channelList) {
		super(context, channelList);
	}
}
