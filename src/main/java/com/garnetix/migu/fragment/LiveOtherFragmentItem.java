/*
 * Shows the live channels of one category, given by the "cateId" argument, as a list under a
 * picture banner. onCreateView builds a header with the banner hidden and sends a list request,
 * and the completion listener rebuilds the banner with the reply's pictures. When channels come
 * back, the listener also sets the list adapter and the item click handler. A Runnable posted on a
 * Handler moves the banner forward every 5000 ms after a first 2000 ms delay; imageFlag, shared by
 * the runnable, the page listener and the tap handler, tracks the current picture. onStop cancels
 * the request, onStart sends it again if no adapter was set, and onDestroyView stops the banner
 * runnable.
 */
package com.garnetix.migu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.activity.LIVESmallScreenActivity;
import com.garnetix.migu.adapter.LiveFragmentAdapter;
import com.garnetix.migu.adapter.LiveListAdapter;
import com.garnetix.migu.adapter.ViewPagerAdapter;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.LiveChannelResponse;
import com.garnetix.migu.bean.TopPicBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.widget.MyViewPager;
import com.garnetix.migu.widget.PageControl;
import com.garnetix.migu.widget.TabPageIndicator;

import java.util.List;

public class LiveOtherFragmentItem extends BaseFragment {
	private ListView mListView;
	private MyViewPager mViewPager;
	private PageControl mPageControl;
	private View headerView;
	/**
	 * Category id taken from the arguments in onCreate and also kept through saved instance state.
	 */
	private String mCateId;
	private List<LiveChannelBean> channelList;
	private List<TopPicBean> topPicList;
	private HttpRequestAsyncTask httpRequestAsyncTask;

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved as a Serializable under "mCateId" and read back in onViewStateRestored.
		outState.putSerializable("mCateId", mCateId);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// The bundle is null on first creation, and then the value from the arguments stays.
		if (savedInstanceState != null) {
			mCateId = (String) savedInstanceState
					.getSerializable("mCateId");
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments carrying "cateId"; getArguments is dereferenced directly.
		mCateId = getArguments().getString("cateId");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_item1, null);
		// On first creation topPicList is still null here, so the header is built with its banner
		// hidden; the completion listener calls initViewPager again once pictures arrive.
		initViewPager();
		initView(view);
		return view;
	}

	private void initView(View v) {
		mListView = (ListView) v.findViewById(R.id.live_recommend_listview);
		showProgressDialog("数据加载中...");
		httpRequestAsyncTask = new HttpRequestAsyncTask();
		httpRequestAsyncTask.execute(RequestMaker.getInstance()
				.getOnlineChannelList(getActivity(), "1", mCateId, "1" , "10"));
		httpRequestAsyncTask.setOnCompleteListener(mOnCompleteListener);
	}

	private void initViewPager() {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.vod_listview_headerview, null);
		mViewPager = (MyViewPager) headerView.findViewById(R.id.fragment_vod_viewpager);
		mPageControl = (PageControl) headerView.findViewById(R.id.sy_swip_pagecontrol);
		if (topPicList != null && topPicList.size() > 0) {

			//初始化指示器
			mPageControl.setPageCount(topPicList.size());
			mPageControl.setInactiveDrawable(getResources().getDrawable(
					R.drawable.page_indicator_unfocused));
			mPageControl.setActiveDrawable(getResources().getDrawable(
					R.drawable.page_indicator_focused));

			mViewPagerAdapter = new ViewPagerAdapter(getActivity(), topPicList);
			mViewPager.setAdapter(mViewPagerAdapter);
			mViewPager.setOnPageChangeListener(mOnPageChangeListener);
			// Starts the pager at the picture count times 100; for example, 4 pictures start at
			// page 400, and onPageSelected then sets imageFlag to that position.
			mViewPager.setCurrentItem(topPicList.size() * 100);
			mViewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch() {
					LiveChannelBean cb = new LiveChannelBean();
					cb.setChannelId(topPicList.get(imageFlag).getAdvId());
					cb.setChannelName(topPicList.get(imageFlag).getAdvName());
					Intent intent = new Intent(getActivity(),
							LIVESmallScreenActivity.class);
					LiveChannelBean liveChannelBean = cb;
					Bundle bundle = new Bundle();
					bundle.putSerializable("liveChannelBean", liveChannelBean);
					intent.putExtras(bundle);
					getActivity().startActivity(intent);
				}
			});

			mViewPagerAdapter.notifyDataSetChanged();
			// Removing the runnable before posting it keeps a single timer chain even when
			// initViewPager runs more than once.
			handler.removeCallbacks(runnable);
			handler.postDelayed(runnable, 2000);
		} else {

			/**如果广告图片数据为空，则不显示viewpager*/
			mViewPager.setVisibility(View.GONE);
			mPageControl.setVisibility(View.GONE);
		}

	}

	private ViewPagerAdapter mViewPagerAdapter;
	Handler handler = new Handler();
	private int imageFlag = 0;
	/**
	 * The runnable posts itself again before doing anything else, so the chain goes on until
	 * removeCallbacks. Example: with 3 pictures and imageFlag 300, the increment gives 301, which
	 * is greater than 2, so the banner goes to 0.
	 */
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			handler.postDelayed(this, 5000);
			imageFlag++;
			if (imageFlag > topPicList.size() - 1) {
				imageFlag = 0;
			}
			mViewPager.setCurrentItem(imageFlag);
		}
	};

	/**
	 * Keeps the indicator and imageFlag in step with the selected page; scroll callbacks do
	 * nothing here.
	 */
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			mPageControl.setCurrentPage(position);
			imageFlag = position;

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * Opens the small-screen player for the tapped channel and passes a channel path and a
	 * tracking label built from the selected navigation tab.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			Intent intent = new Intent(getActivity(),
					LIVESmallScreenActivity.class);
			if (channelList != null && channelList.size() > 0) {
				// the list has a header view, so list positions are shifted by one
				LiveChannelBean liveChannelBean = channelList
						.get(position - 1);
				Bundle bundle = new Bundle();
				String label;
				// Label rule: a navigationIndex of 0 or less takes the first entry; an index at or
				// past the list size is clamped to the last index and stored back; any other index
				// takes the entry at index minus one, so index 2 gives entry 1.
				if (TabPageIndicator.navigationIndex <= 0) {
					label = LiveFragmentAdapter.navigationLiveList
							.get(0);
				} else if (TabPageIndicator.navigationIndex >= LiveFragmentAdapter.navigationLiveList
						.size()) {
					TabPageIndicator.navigationIndex = LiveFragmentAdapter.navigationLiveList
							.size() - 1;
					label = LiveFragmentAdapter.navigationLiveList
							.get(TabPageIndicator.navigationIndex);
				} else {
					label = LiveFragmentAdapter.navigationLiveList
							.get(TabPageIndicator.navigationIndex - 1);
				}
				bundle.putSerializable("liveChannelBean", liveChannelBean);
				// The path has the form "直播/<label>/列表//" and goes with isNeedTitle false.
				intent.putExtra("videoWebChannel","直播/"+label+"/列表//");
				intent.putExtra("isNeedTitle",false);
				intent.putExtras(bundle);
				MobileAppTracker.trackEvent(
						liveChannelBean.getChannelPlayingName(), "列表",
						"直播_" + label,
						0, getActivity());

			}
			// The activity is started even when channelList is empty, and then the intent carries
			// no channel bean.
			startActivity(intent);
		}
	};

	private HttpRequestAsyncTask.OnCompleteListener<LiveChannelResponse> mOnCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<LiveChannelResponse>() {
		@Override
		public void onComplete(LiveChannelResponse result, String resultString) {
			// A null result is reported as a network failure with a toast.
			if (result != null) {
				topPicList = result.topPicList;
				// the banner is built again, now with the pictures of the reply
				initViewPager();
				channelList = result.channelList;
				// The header and adapter are attached only when channels came back, so otherwise
				// getAdapter stays null.
				if (null != channelList && channelList.size() > 0) {
					LiveListAdapter mLiveListAdapter = new LiveListAdapter(
							getActivity(), channelList);
					mListView.addHeaderView(headerView);
					mListView.setAdapter(mLiveListAdapter);
					mListView.setOnItemClickListener(onItemClickListener);
				}

			} else {
				ToastUtils.showToast(getActivity(), "网络错误，请检查网络！");
			}
			// The progress dialog is dismissed on every outcome.
			dismissProgressDialog();
		}
	};

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onStart() {
		super.onStart();
		// A list request that onStop cancelled is sent again.
		if (httpRequestAsyncTask.isCancelled() && mListView.getAdapter() == null) {
			showProgressDialog("数据加载中...");
			httpRequestAsyncTask = new HttpRequestAsyncTask();
			httpRequestAsyncTask.execute(RequestMaker.getInstance()
					.getOnlineChannelList(getActivity(), "1", mCateId, "1" , "10"));
			httpRequestAsyncTask.setOnCompleteListener(mOnCompleteListener);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Cancelling with true allows interruption, and onStart sends the request again when it
		// sees the cancelled task; the banner runnable keeps going until onDestroyView.
		httpRequestAsyncTask.cancel(true);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Stops the self-posting banner runnable once the view is gone.
		handler.removeCallbacks(runnable);
	}
}
