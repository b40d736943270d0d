/*
 * Shows the hot live channel list, with a picture banner that turns on its own as the list header.
 * onActivityCreated starts an asynchronous request, and its completion listener stores the banner
 * pictures, builds the header through initViewPager and attaches the list adapter. A NEXTPIC
 * Handler message moves the banner forward every 5000 ms. imageFlag tracks the shown picture and
 * is shared by the timer, the page listener and the tap handler. onStop drops the timer and
 * cancels the request; onStart restarts the timer and sends the request again if it was cancelled
 * before any list adapter was set.
 */
package com.garnetix.migu.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.activity.LIVESmallScreenActivity;
import com.garnetix.migu.adapter.LiveHotListAdapter;
import com.garnetix.migu.adapter.ViewPagerAdapter;
import com.garnetix.migu.bean.ChannelIndexBean;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.LiveChannelHotResponse;
import com.garnetix.migu.bean.TopPicBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.widget.MyViewPager;
import com.garnetix.migu.widget.PageControl;

import java.util.List;

public class LiveHotFragmentItem extends BaseFragment {
	private ListView mListView;
	private MyViewPager mViewPager;
	private PageControl mPageControl;
	private View headerView;

	private List<TopPicBean> topPics;

	/**
	 * Index of the shown banner picture; the timer wraps it to 0 past the end, and the page
	 * listener overwrites it with the selected page.
	 */
	private int imageFlag = 0;
	/**
	 * Message code of the banner-advance timer.
	 */
	private final int NEXTPIC = 1000;

	/**
	 * The request in flight; onStart replaces it when the request is sent again.
	 */
	private HttpRequestAsyncTask hat;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_live_item1, null);
		initView(view);
		return view;
	}

	private void initView(View v) {
		mListView = (ListView) v.findViewById(R.id.live_recommend_listview);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The dialog stays up until the completion listener dismisses it, which it does on both
		// success and failure.
		showProgressDialog("请求数据中...");
		hat = new HttpRequestAsyncTask();
		hat.execute(RequestMaker.getInstance().getOnlineChannelHot(
				getActivity(), userid));
		hat.setOnCompleteListener(mOnCompleteListener);
	}

	private void initViewPager() {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.vod_listview_headerview, null);
		mViewPager = (MyViewPager) headerView.findViewById(R.id.fragment_vod_viewpager);
		mPageControl = (PageControl) headerView.findViewById(R.id.sy_swip_pagecontrol);
		// The banner is set up only for a non-empty picture list; otherwise both the pager and the
		// indicator are hidden.
		if (topPics != null && topPics.size() > 0) {
			//初始化指示器
			mPageControl.setPageCount(topPics.size());
			mPageControl.setInactiveDrawable(getResources().getDrawable(
					R.drawable.page_indicator_unfocused));
			mPageControl.setActiveDrawable(getResources().getDrawable(
					R.drawable.page_indicator_focused));
			mViewPagerAdapter = new ViewPagerAdapter(getActivity(),
					topPics);
			mViewPager.setAdapter(mViewPagerAdapter);
			mViewPager.setOnPageChangeListener(mOnPageChangeListener);
			// A tap builds a LiveChannelBean from the id and name of the current picture, records
			// a tracking event and opens the small-screen player without a title.
			mViewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {
				@Override
				public void onSingleTouch() {
					LiveChannelBean cb = new LiveChannelBean();
					cb.setChannelId(topPics.get(imageFlag).getAdvId());
					String name =  topPics.get(imageFlag).getAdvName();
					cb.setChannelName(name);
					Intent intent = new Intent(getActivity(),
							LIVESmallScreenActivity.class);
					LiveChannelBean liveChannelBean = cb;
					MobileAppTracker.trackEvent(
							name,
							"大图推荐",
							"直播_热播",
							0, getActivity());
					intent.putExtra("liveChannelBean", liveChannelBean);
					intent.putExtra("videoWebChannel", "直播/热播/大图推荐//");
					intent.putExtra("isNeedTitle", false);
					getActivity().startActivity(intent);
				}
			});

			mViewPagerAdapter.notifyDataSetChanged();
			// The first move comes after 5 s, and after that the handler schedules each next one
			// itself.
			handler.sendEmptyMessageDelayed(NEXTPIC, 5000);
		} else {
			/**如果广告图片数据为空，则不显示viewpager*/
			mViewPager.setVisibility(View.GONE);
			mPageControl.setVisibility(View.GONE);
		}
	}

	private ViewPagerAdapter mViewPagerAdapter;
	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs the
	 * fragment, so its messages run on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case NEXTPIC:
					// Clears pending NEXTPIC messages first, so only one timer chain runs.
					handler.removeMessages(NEXTPIC);
					imageFlag++;
					// Example: with 3 pictures and imageFlag 2, the increment gives 3, which is
					// greater than 2, so the banner wraps to 0.
					if (imageFlag > topPics.size() - 1) {
						imageFlag = 0;
					}
					mViewPager.setCurrentItem(imageFlag);
					handler.sendEmptyMessageDelayed(NEXTPIC, 5000);
					break;

				default:
					break;
			}
		}
	};
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			// Keeps the indicator and imageFlag in step with manual swipes.
			mPageControl.setCurrentPage(position);
			imageFlag = position;
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Every scroll state change restarts the 5 s countdown, so swiping by hand puts off
			// the next automatic move.
			handler.removeMessages(NEXTPIC);
			handler.sendEmptyMessageDelayed(NEXTPIC, 5000);
		}
	};

	/**
	 * Moves the banner one page forward with animation, and does nothing before the pager exists.
	 */
	protected void changeViewPager() {
		if (null != mViewPager) {
			int count = mViewPager.getCurrentItem();
			mViewPager.setCurrentItem(count + 1, true);
		}
	}

	private HttpRequestAsyncTask.OnCompleteListener<LiveChannelHotResponse> mOnCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<LiveChannelHotResponse>() {
		@Override
		public void onComplete(LiveChannelHotResponse result, String resultString) {
			// A null result is treated as a network failure and shown as a toast.
			if (result != null) {
				topPics = result.topPics;
				initViewPager();
				List<ChannelIndexBean> channelIndexs = result.channelIndexs;
				LiveHotListAdapter mLiveListAdapter = new LiveHotListAdapter(
						getActivity(), channelIndexs);
				// The header is added before setAdapter, as older ListView versions require.
				mListView.addHeaderView(headerView);
				mListView.setAdapter(mLiveListAdapter);
			} else {
				ToastUtils.showToast(getActivity(), "网络错误，请检查网络！");
			}
			dismissProgressDialog();
		}
	};

	@Override
	public void onClickEvent(View v) {
	}

	@Override
	public void onStart() {
		super.onStart();
		// Resumes the banner timer when the banner has been set up.
		if (mViewPagerAdapter != null && topPics != null && topPics.size() > 0) {
			handler.removeMessages(NEXTPIC);
			handler.sendEmptyMessageDelayed(NEXTPIC, 5000);
		}
		// A list request that onStop cancelled is sent again.
		if (hat.isCancelled() && mListView.getAdapter() == null) {
			showProgressDialog("请求数据中...");
			hat = new HttpRequestAsyncTask();
			hat.execute(RequestMaker.getInstance().getOnlineChannelHot(
					getActivity(), userid));
			hat.setOnCompleteListener(mOnCompleteListener);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		handler.removeMessages(NEXTPIC);
		// Cancelling with true lets the task's thread be interrupted; onStart checks isCancelled
		// to decide whether to send the request again.
		hat.cancel(true);
	}
}
