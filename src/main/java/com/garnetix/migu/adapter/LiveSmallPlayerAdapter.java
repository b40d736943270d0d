/*
 * Supplies the pages of the small live player's tabbed list: one LiveSmallPlayerListFragment per
 * CONTENT entry. Each page gets the channel id, its own tab text and ydm entry, and the shared
 * EpgBean.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.fragment.LiveSmallPlayerListFragment;

public class LiveSmallPlayerAdapter extends FragmentPagerAdapter {
	private Context mContext;
	private String mChannelId;
	private  String[] CONTENT;
	private EpgBean searchReplayEpgbean;
	private String[] ydm;
	
	/**
	 * CONTENT and ydm are parallel arrays, so ydm needs at least as many entries as CONTENT, or
	 * getItem throws ArrayIndexOutOfBoundsException.
	 */
	public LiveSmallPlayerAdapter(FragmentManager fm, Context mContext,String[] CONTENT,String mChannelId,String[] ydm, EpgBean searchReplayEpgbean) {
		super(fm);
		this.ydm = ydm;
		this.mContext = mContext;
		this.mChannelId =mChannelId;
		this.CONTENT = CONTENT;
		this.searchReplayEpgbean = searchReplayEpgbean;
	}

	@Override
	public int getCount() {
		
		return CONTENT.length;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Tab labels are the CONTENT entries in upper case.
		return CONTENT[position].toUpperCase();
	}
	
	@Override
	public Fragment getItem(int position) {
		Fragment f = new LiveSmallPlayerListFragment();
		Bundle b = new Bundle();
		b.putString("channelId", mChannelId);
		b.putString("ydm", ydm[position]);
		b.putString("CONTENT", CONTENT[position]);
		b.putSerializable("EPGBean", searchReplayEpgbean);
		f.setArguments(b);
		System.out.println("=================>>>"+searchReplayEpgbean);
		return f;
	}
}
