/*
 * Builds the tabbed live pages. A fixed hot page comes first, then one page per channel category,
 * so every page index past 0 maps to category index minus one. getItem creates each fragment with
 * its arguments, and getPageTitle gives the matching tab label; both read the category list handed
 * in at construction.
 */
package com.garnetix.migu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garnetix.migu.bean.ChannelCateBean;
import com.garnetix.migu.fragment.LiveHotFragmentItem;
import com.garnetix.migu.fragment.LiveOtherFragmentItem;

import java.util.ArrayList;
import java.util.List;

public class LiveFragmentAdapter extends FragmentPagerAdapter {

	private Context mContext;
	private List<ChannelCateBean> mChannelCates;
	/**
	 * Static, so every instance of this adapter shares it; getItem only appends category titles to
	 * it, and nothing here clears it.
	 */
	public static ArrayList<String> navigationLiveList = new ArrayList<String>();
	public LiveFragmentAdapter(Context context, FragmentManager fm, List<ChannelCateBean>  mChannelCates) {
		super(fm);
		this.mContext = context;
		this.mChannelCates = mChannelCates;
	
	}

	@Override
	public int getCount() {
		// The extra page is the hot tab, e.g. 3 categories give 4 pages. A null list gives no
		// pages, while an empty list still gives 1.
		return mChannelCates==null?0:(mChannelCates.size()+1);
	}

	@Override
	public Fragment getItem(int position) {
		Fragment f;
		// 第0个位置是热播，所以这边的判断需要减1
		if(position==0){
			f = new LiveHotFragmentItem();
			Bundle b = new Bundle();
			// With an empty category list the hot fragment is returned with no arguments at all.
			if(mChannelCates != null && mChannelCates.size()>0){	
				//获取对应的标题
				String title = "热播";
				b.putString("string", title);
				f.setArguments(b);	
			}
		}else {
			f = new LiveOtherFragmentItem();
			Bundle bundle = new Bundle();
			if (mChannelCates != null && mChannelCates.size() > 0) {
				//获取对应的标题
				String title = mChannelCates.get(position - 1).getTitle();
				//首先获取对应的cateId给item
				String cateId = mChannelCates.get(position - 1).getCateId();
				bundle.putString("cateId", cateId);
				f.setArguments(bundle);
					navigationLiveList.add(title);

			}
		}
		return f;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public CharSequence getPageTitle(int position) {
		if(position==0){
			return "热播";
		}
		return mChannelCates!=null&&mChannelCates.size()>0?mChannelCates.get(position-1).getTitle().toUpperCase():"";
	}
}
