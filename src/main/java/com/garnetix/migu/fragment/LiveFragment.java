/*
 * Hosts the live tab strip: it reads a cached category string stored under "liveType" in the
 * "userInfo" preferences, parses it into channel categories, and builds a pager with a tab
 * indicator over them. liveMap maps the empty id to 0 and each category id to its list position
 * plus one, so HomeMiGu.LIVETAG can pick the page both when the view is created and later through
 * setCurrentItem. Three header buttons open the search, collection and record screens.
 */
package com.garnetix.migu.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelronex.gdt.R;
import com.garnetix.migu.activity.HomeMiGu;
import com.garnetix.migu.activity.MyCollectActivity;
import com.garnetix.migu.activity.MyRecordActivity;
import com.garnetix.migu.activity.SearchActivity;
import com.garnetix.migu.adapter.LiveFragmentAdapter;
import com.garnetix.migu.bean.LiveChannelCateResponse;
import com.garnetix.migu.parser.LiveChannelCateParser;
import com.garnetix.migu.widget.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

public class LiveFragment extends BaseFragment {
	/**
	 * Backing field for getInstance; it lives as long as the class does.
	 */
	private static LiveFragment f;
	private TabPageIndicator indicator;
	private ViewPager pager;
	private LiveFragmentAdapter adapter;
	private ImageView btn_search;
	private ImageView btn_love;
	private ImageView btn_order;
	private SharedPreferences sp;
	private LiveChannelCateResponse lccr;
	/**
	 * Filled in onCreateView; when the view is created again the same keys are overwritten, so
	 * entries are not duplicated.
	 */
	public Map<String, Integer> liveMap = new HashMap<String, Integer>();

	/**
	 * Creates the instance lazily on first call, and every later call returns that same object.
	 */
	public static LiveFragment getInstance() {
		if (f == null) {
			f = new LiveFragment();
		}
		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live, container, false);
		sp = getActivity().getSharedPreferences("userInfo",
				Context.MODE_PRIVATE);
		String crString = sp.getString("liveType", "");
		// An empty stored value means nothing is cached, so a new response object is used instead
		// of parsing.
		if (crString.equals("")) {
			lccr = new LiveChannelCateResponse();
		} else {
			lccr = new LiveChannelCateParser().parse(crString);
		}
		liveMap.put("", 0);
		// Example: categories with ids "a" and "b" give {"":0, "a":1, "b":2}.
		for (int i = 0; i < lccr.channelCateList.size(); i++) {
			liveMap.put(lccr.channelCateList.get(i).getCateId(), i + 1);
		}
		getAndSetViews(view);
		return view;
	}

	private void getAndSetViews(View v) {
		btn_search = (ImageView) v.findViewById(R.id.btn_search);
		btn_love = (ImageView) v.findViewById(R.id.btn_love);
		btn_order = (ImageView) v.findViewById(R.id.btn_order);
		btn_search.setOnClickListener(this);
		btn_love.setOnClickListener(this);
		btn_order.setOnClickListener(this);

		pager = (ViewPager) v.findViewById(R.id.pager);

		indicator = (TabPageIndicator) v.findViewById(R.id.indicator);
		adapter = new LiveFragmentAdapter(getActivity(), getFragmentManager(),
				lccr.channelCateList);
		pager.setAdapter(adapter);
		// Keeps up to four pages on each side of the current one alive, so switching between
		// nearby tabs does not rebuild them.
		pager.setOffscreenPageLimit(4);
		indicator.setViewPager(pager);
		// Looks up HomeMiGu.LIVETAG in liveMap to choose the starting tab.
		indicator.setCurrentItem(liveMap.get(HomeMiGu.LIVETAG));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
			case R.id.btn_search:
				Intent intent = new Intent(getActivity(), SearchActivity.class);
				startActivity(intent);
				break;
			case R.id.btn_love:
				Intent intent1 = new Intent(getActivity(),
						MyCollectActivity.class);
				startActivity(intent1);
				break;
			case R.id.btn_order:
				Intent intent2 = new Intent(getActivity(),
						MyRecordActivity.class);
				startActivity(intent2);
				break;

		}
	}

	/**
	 * Can be called before onCreateView, and the null check skips the call until the indicator
	 * exists.
	 */
	public void setCurrentItem() {
		if (indicator != null) {
			indicator.setCurrentItem(liveMap.get(HomeMiGu.LIVETAG));
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
