/*
 * Shows the recommendations tab: onActivityCreated requests the hot-media data, and onComplete
 * builds a banner header from its topPicList and a list adapter from the whole response. The
 * banner advances itself through handler, which reposts NEXTPIC every 5000 ms and wraps back to
 * the first picture. imageFlag is shared by handler, the page listener and the touch listener, so
 * a tap always opens the picture shown. mTimer sends MSG_UPDATE_VIEWPAGER to mHandler, which does
 * not act on it. onDestroy stops both.
 */
package com.garnetix.migu.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.garnetix.migu.activity.VODSmallPlayerActivity;
import com.garnetix.migu.adapter.VODListAdapter;
import com.garnetix.migu.adapter.ViewPagerAdapter;
import com.garnetix.migu.bean.HotMediaResponse;
import com.garnetix.migu.bean.TopPicBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.widget.MyViewPager;
import com.garnetix.migu.widget.PageControl;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Shows the recommended list, with an auto-rotating banner as its header. The data is requested
 * in onActivityCreated, and again in onStart if onStop cancelled that request.
 */
public class VodFragmentFirstItem extends BaseFragment implements HttpRequestAsyncTask.OnCompleteListener {

	private MyViewPager mViewPager;
	private ListView mListView;
	private PageControl mPageControl;
	private ViewPagerAdapter mViewPagerAdapter;
	private RequestMaker mRequestMaker;
	private HttpRequestAsyncTask hat;
	private View headerView;
	private List<TopPicBean> topPics;
	/**
	 * Index of the banner picture now shown; onPageSelected and the NEXTPIC branch keep it
	 * current.
	 */
	private int imageFlag = 0;
	private Timer mTimer;
	/**
	 * Message id that drives the banner's auto-advance.
	 */
	private final int NEXTPIC=1000;
	// 设置页面切换时间间隔
		private static final int PERIOD_PAGER_TIMER = 7000;
		private static final int DELAY_PAGER_TIMER = 7000;
		private static final int MSG_UPDATE_VIEWPAGER = 9000;

	/*
	 * 自动跳转
	 */
	Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEXTPIC:
				// Removes any other queued NEXTPIC so that only the one posted below stays
				// pending.
				handler.removeMessages(NEXTPIC);
				imageFlag++;
				// Example with 3 pictures: imageFlag goes 0, 1, 2, then back to 0. This message is
				// first posted only when topPics is non-empty.
				if(imageFlag>topPics.size()-1){
					imageFlag=0;
				}
				mViewPager.setCurrentItem(imageFlag);
				handler.sendEmptyMessageDelayed(NEXTPIC, 5000);
				break;
			default:
				break;
			}
		};
	};
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTimer = new Timer();
		mTimer.schedule(pagerTimerTask, DELAY_PAGER_TIMER, PERIOD_PAGER_TIMER);
		mRequestMaker = RequestMaker.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params come from the inflated layout
		// alone.
		View view = inflater.inflate(R.layout.fragment_vod_recomend_item, null);
		initView(view);
		return view;
	}

	private void initView(View v) {
		mListView = (ListView) v.findViewById(R.id.vod_recommend_listview);
	}

	private void initViewPager() {
		headerView = LayoutInflater.from(getActivity()).inflate(
				R.layout.vod_listview_headerview, null);
		mViewPager = (MyViewPager) headerView.findViewById(R.id.fragment_vod_viewpager);
		mPageControl = (PageControl) headerView.findViewById(R.id.sy_swip_pagecontrol);
		// A null or empty picture list hides the banner and its dots, and no auto-advance is
		// started.
		if (topPics != null&&topPics.size()>0) {
			mPageControl.setPageCount(topPics.size());
			mPageControl.setInactiveDrawable(getResources().getDrawable(
					R.drawable.page_indicator_unfocused));
			mPageControl.setActiveDrawable(getResources().getDrawable(
					R.drawable.page_indicator_focused));
			mViewPagerAdapter = new ViewPagerAdapter(getActivity(), topPics);
			mViewPager.setAdapter(mViewPagerAdapter);
			mViewPager.setOnPageChangeListener(mOnPageChangeListener);
			// viewpager的点击事件
			mViewPager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {

						@Override
						public void onSingleTouch() {
							// 打开VODSmallPlayerActivity
							TopPicBean bean = topPics.get(imageFlag);

							Intent intent = new Intent(getActivity(), VODSmallPlayerActivity.class);
							String avdId = bean.getAdvId();
							// Records the tap with the picture's name, two fixed labels and a
							// value of 0.
							MobileAppTracker.trackEvent(bean.getAdvName(),
									"大图推荐", "点播_推荐", 0, getActivity());
							intent.putExtra("mediaId",avdId);
							getActivity().startActivity(intent);

						}
					});

			mViewPagerAdapter.notifyDataSetChanged();
			// Starts the auto-advance chain, with the first page turn 5000 ms later.
			handler.sendEmptyMessageDelayed(NEXTPIC, 5000);
		} else {
			mViewPager.setVisibility(View.GONE);
			mPageControl.setVisibility(View.GONE);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		showProgressDialog("数据请求中...");
		Request request = mRequestMaker.getMediaHot(getActivity(), "1");
		hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(this);
	}

	@Override
	public void onClickEvent(View v) {

	}

	@Override
	public void onPause() {
		super.onPause();
	}
	//viewpager的监听事件,进行切换
	private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
			// Any scroll state change pushes the next automatic turn back a full 5000 ms, so a
			// manual swipe is not followed at once by an automatic one.
			handler.removeMessages(NEXTPIC);
			handler.sendEmptyMessageDelayed(NEXTPIC, 5000);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			mPageControl.setCurrentPage(arg0);
			// The next automatic turn then continues from the page the user swiped to.
			imageFlag=arg0;
		}

	};

	@Override
	public void onComplete(Object result, String resultString) {

		// A null result only closes the dialog; the list is left without an adapter.
		if (result != null) {
			HotMediaResponse hotRespons = (HotMediaResponse) result;
			topPics = hotRespons.topPicList;
			initViewPager();
			// ListView before Android 4.4 only accepts header views added before setAdapter, so
			// this call must stay ahead of it.
			mListView.addHeaderView(headerView);
			VODListAdapter mVodListAdapter = new VODListAdapter(getActivity(),
					hotRespons);
			mListView.setAdapter(mVodListAdapter);
			dismissProgressDialog();
		} else {
			dismissProgressDialog();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops the timer and any queued banner turn so nothing touches views after the fragment
		// is gone.
		mTimer.cancel();
		handler.removeMessages(NEXTPIC);
	}

	@Override
	public void onStart() {
		super.onStart();
		// A list request that onStop cancelled is sent again.
		if (hat != null && hat.isCancelled() && mListView.getAdapter() == null) {
			showProgressDialog("数据请求中...");
			hat = new HttpRequestAsyncTask();
			hat.execute(mRequestMaker.getMediaHot(getActivity(), "1"));
			hat.setOnCompleteListener(this);
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// Only a task that is still pending or running is cancelled. The cancelled state is what
		// onStart checks before sending the request again.
		if (hat.getStatus() == AsyncTask.Status.RUNNING || hat.getStatus() == AsyncTask.Status.PENDING) {
			hat.cancel(true);
		}
	}

	/*
	 * 定时发送翻页消息，mHandler目前不处理该消息
	 */
    private TimerTask pagerTimerTask = new TimerTask() {
		@Override
		public void run() {
			// mHandler only passes this message to the default handling.
			mHandler.sendEmptyMessage(MSG_UPDATE_VIEWPAGER);

		}
	};
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			default:
				super.handleMessage(msg);
				break;
			}
		}
	};
}
