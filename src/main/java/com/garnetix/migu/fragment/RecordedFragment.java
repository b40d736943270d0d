/*
 * Shows the on-demand screen as a tab pager of categories, with three buttons that open search,
 * collect and record screens. onCreate reads the category list from the "userInfo" preferences
 * under "channelType" and builds vodMap, which maps each category id to its pager position.
 * getAndSetViews builds the pager from that list and selects the tab for HomeMiGu.MEDIATAG.
 * setCurrentItem applies the same selection again once the view exists. getInstance hands out one
 * shared instance.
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
import android.widget.AdapterView;
import android.widget.ImageView;

import com.pelronex.gdt.R;
import com.garnetix.migu.activity.HomeMiGu;
import com.garnetix.migu.activity.MyCollectActivity;
import com.garnetix.migu.activity.MyRecordActivity;
import com.garnetix.migu.activity.SearchActivity;
import com.garnetix.migu.adapter.VodFragmentAdapter;
import com.garnetix.migu.bean.MediaCateResponse;
import com.garnetix.migu.parser.MediaCateParser;
import com.garnetix.migu.widget.TabPageIndicator;

import java.util.HashMap;
import java.util.Map;

public class RecordedFragment extends BaseFragment implements AdapterView.OnItemClickListener {
	
	/**
	 * Created on the first getInstance call; every later call returns this same object.
	 */
	private static RecordedFragment instance;
	
	private ImageView btn_search;
	private ImageView btn_love;
	private ImageView btn_order;
	
	private VodFragmentAdapter adapter;
	private ViewPager pager;
	private TabPageIndicator indicator;
	
	private MediaCateResponse mcr;
	private SharedPreferences sp;
	
	/**
	 * Maps category id to tab position; the empty key holds position 0 and real categories start
	 * at 1.
	 */
	public Map<String, Integer> vodMap;
	
	public static RecordedFragment getInstance() {
		if (instance == null)
			instance = new RecordedFragment();
		return instance;
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		sp = getActivity().getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		
		String crString = sp.getString("channelType", "");
		// An empty stored string means no category list was saved, so parsing is skipped and an
		// empty response is used instead.
		if(crString.equals("")){
			mcr= new MediaCateResponse();
		}else{
			mcr= new MediaCateParser().parse(crString);
		}
		
		vodMap = new HashMap<String, Integer>();
		// Example: with categories A and B the map becomes {"":0, A:1, B:2}. If an id appears
		// twice, the later put wins, so the last position is kept.
		vodMap.put("", 0);
		for (int i = 0; i < mcr.mcbs.size(); i++) {
			vodMap.put(mcr.mcbs.get(i).getCateId(), i + 1);
		}
		
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_vod, container, false);
		getAndSetViews(view);
		return view;
	}

	private void getAndSetViews(View v){
		btn_search = (ImageView) v.findViewById(R.id.btn_search);
		btn_love = (ImageView) v.findViewById(R.id.btn_love);
		btn_order = (ImageView) v.findViewById(R.id.btn_order);
		
		btn_search.setOnClickListener(this);
		btn_love.setOnClickListener(this);
		btn_order.setOnClickListener(this);
		
		pager = (ViewPager) v.findViewById(R.id.vod_pager);
		indicator = (TabPageIndicator) v.findViewById(R.id.vod_indicator);
		
		// The adapter gets the same mcr that vodMap was built from, so the positions in vodMap
		// match the adapter's pages.
		adapter = new VodFragmentAdapter(getActivity(),getFragmentManager(), mcr);
		pager.setAdapter(adapter);
		// Keeps four pages on each side of the current one alive instead of rebuilding them on
		// each swipe.
		pager.setOffscreenPageLimit(4);
		indicator.setViewPager(pager);
		// A tag that is not in vodMap, including a null tag, falls back to the first tab.
		if (vodMap.get(HomeMiGu.MEDIATAG) != null) {
			indicator.setCurrentItem(vodMap.get(HomeMiGu.MEDIATAG));
		} else {
			indicator.setCurrentItem(0);
		}
		
	}
	

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClickEvent(View v) {
		// Each button opens its own activity; clicks from any other view are ignored.
		switch (v.getId()) {
		case R.id.btn_search:
			// 搜索按钮
			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_love:
			// 收藏按钮
			Intent intent2 = new Intent(getActivity(), MyCollectActivity.class);
			startActivity(intent2);
			break;
		case R.id.btn_order:
			// 预约按钮
			Intent intent3 = new Intent(getActivity(), MyRecordActivity.class);
			startActivity(intent3);
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Does nothing before onCreateView has run, because indicator is still null then. In that case
	 * getAndSetViews applies the same selection when the view is built.
	 */
	public void setCurrentItem(){
		if (indicator != null) {
			Integer item = vodMap.get(HomeMiGu.MEDIATAG);
			indicator.setCurrentItem(item != null ? item : 0);
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

}
