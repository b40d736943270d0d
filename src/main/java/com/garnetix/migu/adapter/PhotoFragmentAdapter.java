/*
 * Provides one page per entry in titles. getItem builds a new PhotoFragment whose "type" argument
 * equals the position, so the first title gets 0 and the second gets 1.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garnetix.migu.fragment.PhotoFragment;

/**
 * 摄影大赛的两页：第 position 页是 PhotoFragment（参数 type = position，作品类型 pType = position + 1：1 相机，2 手机）
 */
public class PhotoFragmentAdapter extends FragmentPagerAdapter {

	private String[] titles = { "相机", "手机" };

	public PhotoFragmentAdapter(Context context, FragmentManager fm) {
		super(fm);
	}

	@Override
	public int getCount() {
		// The page count follows the length of titles, so adding a title adds a page.
		return titles.length;
	}

	@Override
	public Fragment getItem(int position) {
		PhotoFragment f = new PhotoFragment();
		Bundle b = new Bundle();
		b.putInt("type", position);
		f.setArguments(b);
		return f;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
