/*
 * Pager with one more page than there are categories: position 0 is the recommended page, and
 * position p maps to category p-1. getItem returns the tea page for category id "128"; any other
 * category gets a grid page with its bean passed as an argument.
 */
package com.garnetix.migu.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garnetix.migu.bean.MediaCateBean;
import com.garnetix.migu.bean.MediaCateResponse;
import com.garnetix.migu.fragment.VodFragmentFirstItem;
import com.garnetix.migu.fragment.VodFragmentOtherItem;
import com.garnetix.migu.fragment.VodFragmentTeaItem;

import java.util.ArrayList;

/**
 * 点播页签：第 0 页是推荐，之后每个点播分类一页（分类 i 在第 i+1 页）；盖碗茶分类用它自己的页面，
 * 其余分类是带筛选的网格页。navigationVODList 按顺序存分类标题
 */
public class VodFragmentAdapter extends FragmentPagerAdapter {

	/** 盖碗茶的分类号，VodFragmentTeaItem 固定请求它 */
	private static final String TEA_CATE_ID = "128";
	private MediaCateResponse mcr;
	/**
	 * Static, so constructing any adapter replaces the titles that every reader sees.
	 */
	public static ArrayList<String> navigationVODList = new ArrayList<String>();

	public VodFragmentAdapter(Context context, FragmentManager fm, MediaCateResponse mcr) {
		super(fm);
		this.mcr = mcr;
		navigationVODList.clear();
		for (MediaCateBean mcb : mcr.mcbs) {
			navigationVODList.add(mcb.getTitle());
		}
	}

	@Override
	public int getCount() {
		// For example, 3 categories give 4 pages.
		return mcr.mcbs.size() + 1;
	}

	@Override
	public Fragment getItem(int position) {
		if (position == 0) {
			return new VodFragmentFirstItem();
		}
		MediaCateBean mcb = mcr.mcbs.get(position - 1);
		// The id is compared as a string, so a category id of exactly "128" is required.
		if (TEA_CATE_ID.equals(mcb.getCateId())) {
			return new VodFragmentTeaItem();
		}
		Fragment f = new VodFragmentOtherItem();
		Bundle bundle = new Bundle();
		bundle.putSerializable("MediaCateBean", mcb);
		f.setArguments(bundle);
		return f;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return position == 0 ? "推荐" : mcr.mcbs.get(position - 1).getTitle();
	}
}
