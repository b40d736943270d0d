/*
 * Drives the home recommendation screen from one index request: an auto-advancing picture pager, a
 * small animated banner, a header list of live channels and a main media list. request() shows a
 * progress dialog and runs the request with this fragment as listener. onComplete then builds the
 * pager and both adapters from the RecommendResponse. The pager advances every five seconds
 * through NEXTPIC messages, with imageFlag shared between auto-advance, page changes and taps. A
 * separate background version check posts its reply to dataHandler, which may open an upgrade
 * dialog.
 */
package com.garnetix.migu.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.Constants;
import com.garnetix.migu.ThreadPoolFactory;
import com.garnetix.migu.WelCheckDialog;
import com.garnetix.migu.activity.BuyLLBActivity;
import com.garnetix.migu.activity.HomeMiGu;
import com.garnetix.migu.activity.LIVESmallScreenActivity;
import com.garnetix.migu.activity.MyCollectActivity;
import com.garnetix.migu.activity.MyRecordActivity;
import com.garnetix.migu.activity.SearchActivity;
import com.garnetix.migu.activity.VODSmallPlayerActivity;
import com.garnetix.migu.activity.WebviewActivity;
import com.garnetix.migu.adapter.MainHeaderListAdapter;
import com.garnetix.migu.adapter.MainPlayListAdapter;
import com.garnetix.migu.adapter.ViewPagerAdapter;
import com.garnetix.migu.bean.IndexTopSmaillPicBean;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.RecommendResponse;
import com.garnetix.migu.bean.TopPicBean;
import com.garnetix.migu.library.PullToRefreshBase;
import com.garnetix.migu.library.PullToRefreshScrollView;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.HttpUtil;
import com.garnetix.migu.utils.ImageLoaderUtil;
import com.garnetix.migu.utils.NetworkUtil;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.utils.VersionUtil;
import com.garnetix.migu.widget.CustomListView;
import com.garnetix.migu.widget.MyViewPager;
import com.garnetix.migu.widget.PageControl;

import java.util.List;

/**
 * 首页推荐fragment
 *
 */
public class RecommendFragment extends BaseFragment implements HttpRequestAsyncTask.OnCompleteListener {
	/**
	 * Static gate read in onActivityCreated before the first load and version check; onStop sets
	 * it to true.
	 */
	private static boolean isRequest = true;
	private static RecommendFragment instance;
	private PullToRefreshScrollView mPullScrollView;
	private CustomListView main_list;
	private CustomListView headerList;
	private RequestMaker mRequestMaker;
	private HttpRequestAsyncTask hat;
	private ViewPagerAdapter mViewPagerAdapter;
	private List<TopPicBean> topPics;
	private MyViewPager pager;
	private PageControl mPageControl;
	/**
	 * Index of the pager page currently shown. Auto-advance, onPageSelected and the single-touch
	 * handler all read or write it.
	 */
	private int imageFlag = 0;
	private final int NEXTPIC = 1000;
	private TextView live_more;
	private ImageView img_ad_gif;
	private ImageView btn_love;
	private ImageView btn_search;
	private ImageView btn_order;
	/**
	 * Lazily creates one shared instance in the static field; later calls return that same
	 * fragment.
	 */
	public static RecommendFragment getInstance(){
		if(instance==null){
			instance=new RecommendFragment();
		}
		return instance;
	}

	/**
	 * Auto-advance loop: each NEXTPIC message moves the pager one page and schedules the next one
	 * five seconds later.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEXTPIC:
				// Drops any other pending NEXTPIC, so only one timer is ever queued.
				handler.removeMessages(NEXTPIC);
				imageFlag++;
				// Wraps to the first page. With 3 pictures, imageFlag 2 becomes 3, which is
				// greater than 2, so it resets to 0.
				if (imageFlag > topPics.size() -1) {
					imageFlag = 0;
				}
				pager.setCurrentItem(imageFlag);
				handler.sendEmptyMessageDelayed(NEXTPIC, 5000L);
				break;
			}
		}
	};


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestMaker = RequestMaker.getInstance();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_recomend, container, false);
		img_ad_gif = (ImageView) view.findViewById(R.id.recomend_header_gif);
		mPullScrollView = (PullToRefreshScrollView) view.findViewById(R.id.refresh_view);
		// Only a pull from the top triggers refresh, and that refresh reruns the full request with
		// its progress dialog.
		mPullScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				request();
			}
		});
		getViews(view);
		initHeaderList(view);
		initListView(view);
		setListener(view);
		return view;
	}

	private void getViews(View v) {
		pager = (MyViewPager) v.findViewById(R.id.recomend_pager);
		mPageControl = (PageControl) v.findViewById(R.id.sy_swip_pagecontrol);
		btn_search = (ImageView) v.findViewById(R.id.btn_search);
		btn_love = (ImageView) v.findViewById(R.id.btn_love);
		btn_order = (ImageView) v.findViewById(R.id.btn_order);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isRequest) {
			request();

			checkVersions(userid,dataHandler);
		}

	}

	/**
	 * Reloads only the two lists, without a progress dialog and with its own local task. The pager
	 * and banner are left as they are, and a null result is ignored silently.
	 */
	public void refresh(){
		Request request = mRequestMaker.getIndexList(getActivity(),userid);
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<Object>() {

			@Override
			public void onComplete(Object result, String resultString) {
				if (result == null) {
					return;
				}
				RecommendResponse rResponse = (RecommendResponse) result;
				topPics = rResponse.tpbList;
				MainHeaderListAdapter headerAdapter = new MainHeaderListAdapter(getActivity(), rResponse.lcbList);
				headerList.setAdapter(headerAdapter);
				headerList.setOnItemClickListener(headerListItemListener);
				MainPlayListAdapter mAdapter = new MainPlayListAdapter(getActivity(), rResponse.mediaOnlineList);
				main_list.setAdapter(mAdapter);
			}

		});
	}

	public void request() {
		showProgressDialog("请求数据中...");
		Request request = mRequestMaker.getIndexList(getActivity(),userid);
		hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(this);
	}

	private void setListener(View v) {
		// The root view also forwards clicks to onClickEvent, but none of its cases match the
		// root's id.
		v.setOnClickListener(this);
		btn_search.setOnClickListener(this);
		btn_love.setOnClickListener(this);
		btn_order.setOnClickListener(this);
	}

	private void initViewPager() {
		// With no top pictures, the pager and its indicator are hidden and no auto-advance is
		// scheduled.
		if (topPics == null || topPics.size() <= 0){
			pager.setVisibility(View.GONE);
			mPageControl.setVisibility(View.GONE);
			return;
		}

		// getResources needs the fragment to be attached, so the indicator drawables are set only
		// when isAdded() is true.
		if (isAdded()) {
			mPageControl.setPageCount(topPics.size());
			mPageControl.setInactiveDrawable(getResources().getDrawable(

		    R.drawable.page_indicator_unfocused));

		    mPageControl.setActiveDrawable(getResources().getDrawable(

		    R.drawable.page_indicator_focused));
		}
	    mViewPagerAdapter = new ViewPagerAdapter(getActivity(), topPics);
	    pager.setAdapter(mViewPagerAdapter);
		pager.setOnPageChangeListener(mOnPageChangeListener);
		// A tap opens a target chosen by the current picture's advType. "0" opens the purchase
		// screen; "1" opens live playback with a channel bean holding only the ad id; "2" opens
		// on-demand playback; "4" opens a web view with the click URL. Any other type only records
		// the tracking event.
		pager.setOnSingleTouchListener(new MyViewPager.OnSingleTouchListener() {

			@SuppressWarnings("static-access")
			@Override
			public void onSingleTouch() {
				//统计
				TopPicBean bean=topPics.get(imageFlag);
				bean.getAdvType();

				String contentName=bean.getAdvName();
				String pageName=getActivity().getResources().getString(R.string.main_tab_sy_text);
				String pagetype="大图推荐";
				MobileAppTracker.trackEvent(contentName, pagetype, pageName, 0, getActivity());

				if (topPics.get(imageFlag).getAdvType().equals("0")) {
					Intent intent = new Intent(getActivity(), BuyLLBActivity.class);
					getActivity().startActivity(intent);
				}else if(topPics.get(imageFlag).getAdvType().equals("1")){
					Intent intent = new Intent(getActivity(), LIVESmallScreenActivity.class);
					LiveChannelBean mBean = new LiveChannelBean();
					mBean.setChannelId(bean.getAdvId());
					intent.putExtra("liveChannelBean", mBean);
					// The channel path is the page name, the type label and a trailing "//", e.g.
					// "<tab name>/大图推荐//".
					intent.putExtra("videoWebChannel",pageName+"/"+pagetype+"//");
					RecommendFragment.this.startActivity(intent);
				}else if(topPics.get(imageFlag).getAdvType().equals("2")){
					Intent intent = new Intent(getActivity(), VODSmallPlayerActivity.class);
					intent.putExtra("mediaId", bean.getAdvId());
					intent.putExtra("advName", bean.getAdvName());
					intent.putExtra("videoWebChannel",pageName+"/"+pagetype+"//");
					intent.putExtra("videoTag", pagetype);
					RecommendFragment.this.startActivity(intent);
				}
				else if(topPics.get(imageFlag).getAdvType().equals("4")){
					Intent intent = new Intent(getActivity(), WebviewActivity.class);
					intent.putExtra("webview_url_banner", topPics.get(imageFlag).getClickUrl());
					intent.putExtra("webview_title_banner", topPics.get(imageFlag).getAdvName());
					RecommendFragment.this.startActivity(intent);
				}

			}
		});
		mViewPagerAdapter.notifyDataSetChanged();
		// Starts the carousel after the adapter is in place.
		handler.sendEmptyMessageDelayed(NEXTPIC, 5000L);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the carousel while the fragment is not in the foreground.
		handler.removeMessages(NEXTPIC);
	}

	@Override
	public void onResume() {
		main_list.clearFocus();
		pager.requestFocus();
		super.onResume();
		// A non-null adapter means initViewPager has run with pictures, so the carousel is
		// restarted with a fresh five-second delay.
		if (mViewPagerAdapter != null) {
			handler.removeMessages(NEXTPIC);
			handler.sendEmptyMessageDelayed(NEXTPIC, 5000L);
		}
	}



	/**
	 * Redraws both lists with their current data when they have adapters; the casts assume the
	 * adapters extend BaseAdapter.
	 */
	public void resume() {
		if (main_list.getAdapter() != null) {
			((BaseAdapter)main_list.getAdapter()).notifyDataSetChanged();
		}
		if (headerList.getAdapter() != null) {
			((BaseAdapter)headerList.getAdapter()).notifyDataSetChanged();
		}
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.btn_search://搜索

			MobileAppTracker.trackEvent("搜索", "", "导航按钮", 0, getActivity());

			Intent intent = new Intent(getActivity(), SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_love://我的收藏

			MobileAppTracker.trackEvent("我的收藏", "", "导航按钮", 0, getActivity());

			intent = new Intent(getActivity(), MyCollectActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_order://观看记录

			MobileAppTracker.trackEvent("观看记录", "", "导航按钮", 0, getActivity());

			intent = new Intent(getActivity(), MyRecordActivity.class);
			startActivity(intent);
			break;
		// The banner image gets this listener only in initLocal when banner data exists.
		case R.id.recomend_header_gif://专属流量

			MobileAppTracker.trackEvent("专属流量", "", "导航按钮", 0, getActivity());

			intent = new Intent(getActivity(), BuyLLBActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.main_live_more:
			((HomeMiGu)getActivity()).setLive();
			break;
		}

	}

	/**
	 * 初始化header list
	 * @param v
	 */
	private void initHeaderList(View v) {
		headerList = (CustomListView) v.findViewById(R.id.main_header_list);
		live_more = (TextView) v.findViewById(R.id.main_live_more);
		live_more.setOnClickListener(this);
	}

	/**
	 * 初始化listview
	 * @param view
	 */
	private void initListView(View view) {
		main_list = (CustomListView) view.findViewById(R.id.main_list);
	}

	@Override
	public void onComplete(Object result, String resultString) {
		// Both the pull indicator and the progress dialog are cleared before the result is
		// checked, so a failure does not leave them showing.
		mPullScrollView.onRefreshComplete();
		dismissProgressDialog();
		if (result != null) {
			RecommendResponse rResponse = (RecommendResponse) result;
			topPics = rResponse.tpbList;
			// initViewPager reads the topPics just assigned, so this order matters.
			initViewPager();
			List<IndexTopSmaillPicBean> itspList = rResponse.itsp;
			// Only the first small-picture entry is used for the banner.
			if(itspList.size()!=0){
				initLocal(itspList.get(0));
			}
			MainHeaderListAdapter headerAdapter = new MainHeaderListAdapter(getActivity(), rResponse.lcbList);
			headerList.setAdapter(headerAdapter);
			headerList.setOnItemClickListener(headerListItemListener);
			MainPlayListAdapter mAdapter = new MainPlayListAdapter(getActivity(), rResponse.mediaOnlineList);
			main_list.setAdapter(mAdapter);
		} else {
			ToastUtils.showToast(getActivity(), "网络错误，请检查网络！");
		}
	}

	private void initLocal(IndexTopSmaillPicBean itsp){
		// A null entry hides the banner. Otherwise the image loads only if a picture URL exists,
		// the ad id is kept as the view's tag, and the shake animation plays.
		if (itsp == null) {//如果为空，默认隐藏
			img_ad_gif.setVisibility(View.GONE);
			Log.d("xm", "img_ad_gif为空");
		}else{
			if (itsp.getAdvPic()!=null) {
				ImageLoaderUtil.displayImg(itsp.getAdvPic(), img_ad_gif);
			}
			img_ad_gif.setTag(itsp.getAdvId());
			Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
			img_ad_gif.startAnimation(shake);
			img_ad_gif.setOnClickListener(this);
		}

	}

	/**
	 * Keeps the dot indicator and imageFlag in step with the visible page.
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
		public void onPageScrollStateChanged(int position) {
			// Any scroll-state change restarts the five-second wait, so auto-advance does not jump
			// right after a manual swipe.
			handler.removeMessages(NEXTPIC);
			handler.sendEmptyMessageDelayed(NEXTPIC, 5000L);
		}
	};


	@Override
	public void onStop() {
		super.onStop();
		isRequest = true;

	}


	/**
	 * Opens live playback for the tapped channel, passing the channel bean and a fixed channel
	 * path, and records a tracking event named after the channel's current programme.
	 */
	private AdapterView.OnItemClickListener headerListItemListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), LIVESmallScreenActivity.class);
			LiveChannelBean liveChannelBean = (LiveChannelBean) parent.getItemAtPosition(position);
			Bundle bundle = new Bundle();
			bundle.putSerializable("liveChannelBean", liveChannelBean);
			intent.putExtras(bundle);
			intent.putExtra("videoWebChannel","首页/"+"直播"+"//");

			//统计
			MobileAppTracker.trackEvent(liveChannelBean.getChannelPlayingName(), "直播", "首页", 0, getActivity());

			RecommendFragment.this.startActivity(intent);
		}
	};

	/**
	 * The last isMandatory value from the version reply. keylistener reads it to decide whether
	 * Back is blocked.
	 */
	String isMandatory = "";

	public WelCheckDialog dialog;

	/**
	 * Parses the version-check reply stored under "JSONStringMessage" and reads the "Detail"
	 * object. It shows an upgrade dialog when the server version is newer than the installed one.
	 */
	private Handler dataHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String jsonMessage = msg.getData().getString("JSONStringMessage");
				JSONObject jsonData = JSON.parseObject(jsonMessage).getJSONObject("Detail");

				if(jsonData !=null){
					final String newVersion = jsonData.getString("appVersion");
					final String appExplain = jsonData.getString("appExplain");
					final String appPath = jsonData.getString("appPath");
					isMandatory = jsonData.getString("isMandatory");//0:非强制升级，1: 强制升级
					int oldVersion = VersionUtil.getVersionCode(getActivity());
					// The dotted version becomes an integer by dropping the dots. "2.1.3" becomes
					// 213, so an installed version code of 212 shows the dialog.
					int iNewVersion=Integer.parseInt(newVersion.replace(".", ""));
					if (iNewVersion>oldVersion) {
						// The dialog is created and shown on the UI thread.
						getActivity().runOnUiThread(new Runnable() {

							@Override
							public void run() {
								dialog = new WelCheckDialog(getActivity(), appExplain, appPath, null, keylistener,
										isMandatory);
								dialog.show();
							}
						});
					}
				}
			} catch (Exception e) {
				// Any parse or field failure ends here with a printed stack trace, and no dialog
				// is shown.
				e.printStackTrace();
			}
		}

	};

	// 强制升级时拦截返回键
	DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {

		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// For a forced upgrade ("1"), the first Back press is consumed and a toast is shown.
			// Returning false otherwise lets the dialog handle the key normally.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getRepeatCount() == 0 && isMandatory.equals("1")) {
				Toast.makeText(getActivity(), "升级后才可以正常使用", 2000).show();
				return true;
			}
			return false;
		}
	};
	/**
	 * 检查版本更新
	 */
	private void checkVersions(final String userid,final Handler dataHandler){
		// Without an available connection, the check is skipped and dataHandler never fires.
		if (NetworkUtil.isConnectionAvailable(getActivity())) {
			// The blocking HTTP post runs on a pooled thread instead of the caller's thread.
			ThreadPoolFactory.getInstance().execute(new Runnable() {// 获取版本信息

						@Override
						public void run() {

							// Request body shape: {"cmd":"version","params":{deviceType, userId,
							// operId, netId, appVersion}}.
							JSONObject send = new JSONObject();
							send.put("cmd", "version");
							JSONObject params = new JSONObject();
							params.put("deviceType", "1");
							params.put("userId", userid);
							params.put("operId", Constants.OPERID);
							params.put("netId", NetworkUtil.getMobileNetworkType(getActivity()));
							params.put("appVersion", VersionUtil.getVersionName(getActivity()));
							send.put("params", params);
							String url = Constants.URL_WITHPARAMS;
							String resultData = HttpUtil.postHttpClient(url,send.toJSONString());
							Message message = new Message();
							Bundle bundle = new Bundle();
							bundle.putString("JSONStringMessage", resultData);
							message.setData(bundle);
							// Hands the raw reply to dataHandler under the key it reads back.
							dataHandler.sendMessage(message);
						}
					});
		}
	}

}
