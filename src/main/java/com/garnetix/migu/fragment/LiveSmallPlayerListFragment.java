/*
 * Shows one channel's programme guide for one day as a list inside LIVESmallScreenActivity and
 * reacts to taps on its rows. onCreate reads the channel, day and an optional searched programme
 * from the arguments. onActivityCreated sends the guide request, and onComplete fills the adapter,
 * shows the first ad and posts a handler message that marks the airing row or plays the searched
 * programme. A tap on a row either plays it or toggles a reservation for it, depending on how its
 * times compare with now. onStop cancels the request, and onStart sends it again if no adapter has
 * been set yet.
 */
package com.garnetix.migu.fragment;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.garnetix.migu.EpgContentCountThread;
import com.garnetix.migu.ThreadPoolFactory;
import com.garnetix.migu.activity.BuyLLBActivity;
import com.garnetix.migu.activity.LIVESmallScreenActivity;
import com.garnetix.migu.adapter.SmallPlayerListAdapter;
import com.garnetix.migu.bean.EpgAdvBean;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.EpgResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.DateUtil;
import com.garnetix.migu.utils.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class LiveSmallPlayerListFragment extends BaseFragment implements AdapterView.OnItemClickListener,
		HttpRequestAsyncTask.OnCompleteListener {

	private List<EpgBean> epgList;
	private ListView small_player_list;
	private SmallPlayerListAdapter mAdapter;
	private String mChannelId;
	private String ymd;
	private EpgBean searchReplayEpgbean;
	private RequestMaker mRequestMaker;
	/**
	 * sdate is overwritten by each call to getTodayYMD or getTodayMD; date holds the "CONTENT"
	 * argument, which onComplete compares with "今天".
	 */
	private String sdate = "";
	private String date = "";
	// 广告图
	private ImageView ad_img;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mRequestMaker = RequestMaker.getInstance();
		Bundle bundle = getArguments();
		mChannelId = bundle.getString("channelId");
		// The value is read under the key "ydm" and is later passed as the day to getEpgList.
		ymd = bundle.getString("ydm");
		date = bundle.getString("CONTENT");
		searchReplayEpgbean = (EpgBean) bundle.getSerializable("EPGBean");

	}

	/**
	 * Besides returning the formatted current day, this overwrites sdate.
	 */
	public String getTodayYMD() {

		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
		sdate = df.format(new Date());// new Date()为获取当前系统时间
		return sdate;

	}

	public String getTodayMD() {

		SimpleDateFormat df = new SimpleDateFormat("MM-dd");// 设置日期格式
		sdate = df.format(new Date());// new Date()为获取当前系统时间
		return sdate;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.live_small_player_list, null);
		initView(view);
		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
		// An EPG request that onStop cancelled is sent again.
		if (hat != null && hat.isCancelled() && small_player_list.getAdapter() == null) {
			request();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// hat is assigned by request(), which onActivityCreated calls before the fragment first
		// stops.
		hat.cancel(true);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		request();

	}

	HttpRequestAsyncTask hat;

	/**
	 * Each call replaces hat, so onStop and onStart only see the latest request.
	 */
	private void request() {
		Request request = mRequestMaker.getEpgList(getActivity(), userid, ymd, mChannelId);
		hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(this);
	}

	private void initView(View v) {
		small_player_list = (ListView) v.findViewById(R.id.small_player_list);
		ad_img = (ImageView) v.findViewById(R.id.live_small_ad_img);
		// A tap on the ad image reaches onClickEvent, which opens BuyLLBActivity.
		ad_img.setOnClickListener(this);

	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		//广告图
		case R.id.live_small_ad_img:
			Intent intent = new Intent(getActivity(),BuyLLBActivity.class);
			getActivity().startActivity(intent);
			
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// Tapping the row that is already selected does nothing. Otherwise the branch depends on
		// now. For a row running 20:00–21:00, 21:30 replays it, 20:30 plays it live, and 19:00
		// toggles a reservation. A now exactly equal to the start or end also lands in the
		// reservation branch.
		if (mAdapter.getSelectedPos() != position) {
			EpgBean bean = (EpgBean) parent.getItemAtPosition(position);
			long startTime = DateUtils.string2Timestamp(bean.getProStarttime());
			// The end time comes from the list as a whole and the row's position, not from this
			// bean alone.
			long endTime = DateUtil.getEpgEndTime(epgList, position);
			String tittle = bean.getProgramName();
			String tvName = bean.getTvName();
			if (getNowTime() > endTime) {
				mAdapter.setSelectedPos(position);
				((LIVESmallScreenActivity) getActivity()).changeLiveUrl(startTime, endTime, epgList, position);
				if (tittle != null && !tittle.equals("")) {
					((LIVESmallScreenActivity) getActivity()).changeLiveTittle(tittle);
				}
				// The count thread gets "1" for a replay here and "2" for a new reservation below.
				ThreadPoolFactory.getInstance()
						.execute(new EpgContentCountThread(getActivity(), userid, bean.getChannelId(), bean
								.getProgramId(), "1"));
				MobileAppTracker.trackEvent(tittle, "回看", "直播_" + tvName, 0, getActivity());
			} else if (getNowTime() < endTime && getNowTime() > startTime) {
				mAdapter.setSelectedPos(position);
				((LIVESmallScreenActivity) getActivity()).changeLiveUrl(epgList, position);

			} else {
				try {

					DbUtils db = DbUtils.create(getActivity(), "attention");// dbUtils数据库
					db.configAllowTransaction(true);
					db.configDebug(false);
					// A reservation is keyed by the channelId and proStartMt pair. A stored match
					// is deleted, which cancels the reservation, and no match saves the bean and
					// schedules a reminder.
					EpgBean tmp = db
							.findFirst(Selector.from(EpgBean.class).where("channelId", "=", bean.getChannelId())
									.and("proStartMt", "=", bean.getProStartMt()));
					if (tmp == null) {
						db.save(bean);
						// 开播前一分钟提醒
						Date date = new Date(DateUtils.string2Timestamp(bean.getProStarttime()));
						// The reminder fires 60 × 1000 ms, one minute, before the programme's
						// start timestamp.
						add(date.getTime() - 60 * 1000);

						ThreadPoolFactory.getInstance().execute(new EpgContentCountThread(getActivity(), userid, bean.getChannelId(), bean
								.getProgramId(), "2"));
						MobileAppTracker.trackEvent(tittle, "预约", "直播_" + tvName, 0, getActivity());
					} else {
						db.delete(tmp);
						MobileAppTracker.trackEvent(tittle, "取消预约", "直播_" + tvName, 0, getActivity());
					}

					// The list is redrawn after any reservation change.
					mAdapter.notifyDataSetChanged();

				} catch (DbException e) {
					e.printStackTrace();
				}

			}
		}

	}

	// 添加预约提醒
	private void add(long times) {
		Intent intent = new Intent("intent.action.kidbook.ALERT");
		// The request code comes from the alarm time in seconds, so reservations at different
		// times keep separate PendingIntents and each keeps its own pending reminder.
		PendingIntent sender = PendingIntent.getBroadcast(getActivity(), (int) (times / 1000), intent, 0);

		// 获取AlarmManager系统服务
		AlarmManager manager = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);

		// 设置闹钟
		manager.set(AlarmManager.RTC_WAKEUP, times, sender);
	}

	/**
	 * Formatting and reparsing the current time drops the milliseconds, so now goes through the
	 * same string2Timestamp parsing as the programme times.
	 */
	private long getNowTime() {
		// 获取当前的时间
		SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new java.util.Date());
		return DateUtils.string2Timestamp(date);
	}

	@SuppressLint("NewApi")
	private Handler listHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// onComplete sends this message once for each response that contains programmes.
			case Integer.MIN_VALUE:
				boolean matched = false;
				for (int i = 0; i < epgList.size(); i++) {
					long startTime;
					try {
						startTime = DateUtils.string2Timestamp(epgList.get(i).getProStarttime());
						long endTime = DateUtil.getEpgEndTime(epgList, i);
						// Every row airing now is passed to setLivePos. The activity's default
						// live position is set only while no searched programme has been matched.
						if (getNowTime() < endTime && getNowTime() > startTime) {
							if (!matched) {
								((LIVESmallScreenActivity) getActivity()).setMoRenLivePos(i);
							}
							mAdapter.setLivePos(i);
						}
						// When a searched programme with a non-empty proStartMt was passed in, the
						// continue below runs for every row. The whole list is scanned, and the
						// airing row is never auto-selected. Without one, the first airing row is
						// selected and scrolled to, and the return ends the scan.
						if (searchReplayEpgbean != null) {
							if (!TextUtils.isEmpty(searchReplayEpgbean.getProStartMt())) {
								Log.d("xm", searchReplayEpgbean.getProStartMt());
								if (!matched && epgList.get(i).getProStartMt().equals(searchReplayEpgbean.getProStartMt())) {
									startTime = DateUtils.string2Timestamp(searchReplayEpgbean.getProStarttime());
									endTime = DateUtil.getEpgEndTime(epgList, i);
									String tittle = searchReplayEpgbean.getProgramName();
									((LIVESmallScreenActivity) getActivity()).changeLiveUrl(startTime, endTime,
											epgList, i);
									if (tittle != null && !tittle.equals("")) {
										((LIVESmallScreenActivity) getActivity()).changeLiveTittle(tittle);
									}
									mAdapter.setSelectedPos(i);
									small_player_list.smoothScrollToPosition(i);
									Log.d("xm", "searchReplayEpgbean" + i);
									// Only the first match is selected so later rows cannot override
									// the selection.
									matched = true;
								}
								continue;

							}

						}
						if (getNowTime() < endTime && getNowTime() > startTime) {
							((LIVESmallScreenActivity) getActivity()).setMoRenLivePos(i);
							mAdapter.setSelectedPos(i);
							small_player_list.smoothScrollToPosition(i);
							return;
						}

					} catch (NumberFormatException e) {

						e.printStackTrace();
					}

				}
				break;

			default:
				break;
			}
		}

	};

	@Override
	public void onComplete(Object result, String resultString) {
		if (result != null) {
			EpgResponse epgResponse = (EpgResponse) result;
			List<EpgAdvBean> advList = epgResponse.epgAdv;
			// Only the first ad in the response is shown.
			if (advList.size() != 0) {
				initLocal(advList.get(0));
			}
			epgList = epgResponse.epgList;
			if (epgList != null && epgList.size() > 0) {
				mAdapter = new SmallPlayerListAdapter(getActivity(), epgList);
				// The message is handled later on the handler's looper, after this method has set
				// the adapter and listener. By then mAdapter exists for setLivePos and
				// setSelectedPos.
				listHandler.sendEmptyMessage(Integer.MIN_VALUE);
				small_player_list.setAdapter(mAdapter);
				small_player_list.setOnItemClickListener(this);
				mAdapter.notifyDataSetChanged();
			}
		
			// Only the list for the day labelled "今天" is handed to the activity.
			if (date.equals("今天")) {
				((LIVESmallScreenActivity) getActivity()).setEpgList(this.epgList);
			}
		}

	}

	/**
	 * 初始化透出图片区域
	 */

	private void initLocal(EpgAdvBean epgAdv) {
		// A null ad hides the image. Otherwise the picture is loaded if present, and the ad id is
		// kept as the view's tag.
		if (epgAdv == null) {
			// 隐藏广告图
			ad_img.setVisibility(View.GONE);
			Log.d("xm", "img_ad_gif为空");
		} else {

			if (epgAdv.getAdvPic() != null) {
				BitmapUtils mBitmapUtils = new BitmapUtils(getActivity());

				// 设置磁盘缓存开启
				mBitmapUtils.configDiskCacheEnabled(true);

				// 设置内存缓存开启
				mBitmapUtils.configMemoryCacheEnabled(true);

				// 设置加载线程的个数
				mBitmapUtils.configThreadPoolSize(5);

				// 设置加载图片色彩
				mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);

				// BitmapUtils loads the picture into the view in the background, using the disk
				// cache, the memory cache and the RGB_565 format set above.
				mBitmapUtils.display(ad_img, epgAdv.getAdvPic());
			}
			// 广告id保存为tag
			ad_img.setTag(epgAdv.getAdvId());
		}
	}
}
