/*
 * Shows one TV channel's program guide for a chosen day and lets the user favorite the channel,
 * set a reminder alarm one minute before a program, and start live or catch-up playback. onCreate
 * reads the intent into one of two channel beans (chosen by selFlagKey) and builds EPG_URL. It
 * then starts two requests in parallel: a channel-detail request that sets the favorite icon and
 * lookingBack, and a guide request whose raw reply epgHandler parses into listData. listHandler
 * then refreshes EpgAdapter and scrolls to the airing program. Picking a day clears listData,
 * rebuilds the URL from that date and fetches again. The worker threads touch no views; every UI
 * change goes through a main-thread Handler.
 */
package com.pelronex.gdt.ui.home;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.ChannelData;
import com.pelronex.gdt.bean.EPGBean;
import com.pelronex.gdt.bean.HomeRecommendedBean;
import com.garnetix.migu.bean.TimeBean;
import com.pelronex.gdt.bean.TvisionChannelBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.ThreadPoolFactory;
import org.json.simple.JSONValue;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelronex.gdt.common.util.MapToObjectUtil;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.http.GetAsyncTask;
import com.pelronex.gdt.ui.player.TVPlayerActivity;
import com.pelronex.gdt.ui.tvision.TvisionMainActivity;
import com.garnetix.migu.utils.DBHelperUtil;
import com.pelronex.gdt.util.DateUtil;
import com.pelronex.gdt.util.DateUtils;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.MapDataDao;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;
import com.pelronex.gdt.util.ToastUtil;
import com.zalvilin.util.DateFormat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 首页推荐节目的电视详情
 */

public class RecommendDetailActivity extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Action of the broadcast that reminder alarms fire; add and cancelAlarm both build their
	 * intent with it, so a cancel matches the PendingIntent that add registered.
	 */
	private static final String INTENT_ACTION = "intent.action.kidbook.ALERT";
	private SharedPreferences sharedPres;
	ListView weekList;
	WeekAdapter weekAdapter;
	private DBHelperUtil dbHelper;
	private MapDataDao dao;

	// 布局填充器
	private LayoutInflater inflater;

	private ImageLoader imageLoader = ImageLoader.getInstance();

	// 周一到周日布局文件
	private Set<LinearLayout> weekSets = new HashSet<LinearLayout>();
	/**
	 * Programs of the selected day. epgHandler appends to it, and a day switch clears it before
	 * the new request. EpgAdapter, listHandler and EpgAlertListener index into it by position.
	 */
	private List<EPGBean> listData = new ArrayList<EPGBean>();
	// 周一到周日的日期
	private List<Date> weekDates;

	// Intennt带来的值
	private HomeRecommendedBean homeBean;
	private TvisionChannelBean tvisionBean;
	/**
	 * Date passed in by the caller; it is the first day requested and the default epgdate in
	 * sendParams.
	 */
	private String nowDate;
	private String uidParams;
	/**
	 * Request parameters: sendParams holds cid, uid and epgdate, and selParams holds cid, uid and
	 * the ctype set by CollectListener for the favorite submission.
	 */
	private Map<String, String> sendParams = new HashMap<String, String>();
	private Map<String, String> selParams = new HashMap<String, String>();
	/**
	 * True when the intent carries a HomeRecommendedBean, false when it carries a
	 * TvisionChannelBean; every later branch on channel data reads whichever bean this selects.
	 */
	private boolean selFlagKey = false;

	/*
	 * 加载进度条
	 */
	private ProgressDialog progressDialog = null;

	// 电视节目单请求地址
	private StringBuilder EPG_URL = null;
	/**
	 * Day whose guide is requested; setEPG_URL places it before the start and end times of the
	 * query.
	 */
	private String EPG_DATE = null;

	// 当前的位置
	private int mPosition = -1;

	private LinearLayout programContainer, programLayout;

	String channelId = null;
	String channelName = null;
	private String channelImageUrl = null;
	private ListView epgList;
	// 电视节目单适配器
	private EpgAdapter epgAdapter;
	TextView epgText;
	private TextView monDateText, tuesDateText, wedDateText,
			thurDateText, friDateText, satuDateText, sunDateText;
	private ImageView collectImage;// 收藏
	/**
	 * Catch-up flag from the channel detail; "1" keeps finished programs marked as ended, and any
	 * other value shows the catch-up button. It holds "1" until the detail request answers.
	 */
	private String lookingBack = "1";// 回看

	// 图片显示选项
	DisplayImageOptions options = new DisplayImageOptions.Builder()
			.showStubImage(R.drawable.home_epg_default)
			.showImageForEmptyUri(R.drawable.home_epg_default)
			.showImageOnFail(R.drawable.home_default).cacheInMemory(true)
			.cacheOnDisc(true).build();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// getBundleDatas must run before initWidget, because initWidget reads channelId, the beans
		// and EPG_URL. dbHelper is only needed once EpgAdapter has rows, and rows exist only after
		// the guide request answers, so creating it last is enough.
		super.onCreate(savedInstanceState);
		AppActivityManager.getActivityInstance().addActivityToList(this);
		setContentLeftRight(R.layout.tvision_detail, R.string.tvision_detail_title, R.drawable.back_selector, leftListener,
				0, null);

		sharedPres = getSharedPreferences("userInfo", MODE_PRIVATE);
		// Falls back to an empty string when no user id is stored; the value is sent as uid in
		// every request built here.
		uidParams = sharedPres.getString("userIdParam", "");

		inflater = LayoutInflater.from(this);

		getBundleDatas();

		// 初始化控件
		initWidget();

		// 获得Sql句柄对象
		dbHelper = new DBHelperUtil(this);
	}

	/**
	 * Both bean types arrive under the same extra key, so selFlagKey decides which type to read.
	 * This is also called again from onClick. On that second call the null check keeps the
	 * EPG_DATE already chosen, so the URL uses the new day, while sendParams' epgdate is set back
	 * to nowDate at the end.
	 */
	private void getBundleDatas() {
		Bundle bundle = getIntent().getExtras();
		nowDate = bundle.getString("nowDate");

		// 获取周一到周日的日期
		weekDates = DateUtil.sevenDays();
		selFlagKey = bundle.getBoolean("selFlagKey");
		if (selFlagKey) {
			homeBean = bundle.getParcelable("home_recomm_bean");
			sendParams.put("cid", homeBean.getChannelid());
			selParams.put("cid", homeBean.getChannelid());
			channelId = homeBean.getChannelid();
		} else {
			tvisionBean = bundle.getParcelable("home_recomm_bean");
			sendParams.put("cid", tvisionBean.getChannelid());
			selParams.put("cid", tvisionBean.getChannelid());
			channelId = tvisionBean.getChannelid();
		}

		// 默认请求当天的
		if (EPG_DATE == null)
			EPG_DATE = nowDate;

		// 设置请求Url
		setEPG_URL();
		sendParams.put("uid", uidParams);
		sendParams.put("epgdate", nowDate);
		selParams.put("uid", uidParams);
	}

	/*
	 * 返回键
	 */
	private View.OnClickListener leftListener = new View.OnClickListener() {

		// Only when entered from the channel list is tvisionBean handed back as the result; its
		// fav value may have been changed by CollectListener.
		public void onClick(View v) {
			// 从频道列表进入时，把频道数据返回给TvisionMainActivity
			if (!selFlagKey) {
				Intent intent = new Intent(RecommendDetailActivity.this,
						TvisionMainActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putParcelable("home_recomm_bean", tvisionBean);
				intent.putExtras(mBundle);

				RecommendDetailActivity.this.setResult(RESULT_OK, intent);
			}
			RecommendDetailActivity.this.finish();
		}
	};

	/**
	 * Scrolls the week list to mPosition. Because it is triggered by a message, it runs after the
	 * current main-thread work, once initWidget has attached the adapter.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			weekList.smoothScrollToPosition(mPosition);
		}
	};

	// 请求地址
	private void setEPG_URL() {
		// Builds a one-day query from EPG_DATE: for a date D, startTime becomes D+00%3A00%3A00 and
		// endTime D+23%3A59%3A59. Here "+" encodes the space and %3A the colon. Page 1 with
		// pageSize 1000 asks for the whole day in one reply.
		EPG_URL = new StringBuilder(
				Config.SERVER_LIVE + "/epgiis/epgMessage!doProgramMenu.action")
				.append("?");
		EPG_URL.append("tvId=").append(channelId);
		EPG_URL.append("&programTypeCode=110299");
		EPG_URL.append("&page=1&pageSize=1000");
		EPG_URL.append("&typeCode=110199");
		EPG_URL.append("&startTime=").append(
				new StringBuilder().append(EPG_DATE).append("+00%3A00%3A00")
						.toString());
		EPG_URL.append("&endTime=").append(
				new StringBuilder().append(EPG_DATE).append("+23%3A59%3A59")
						.toString());
		EPG_URL.append("&terminalType=").append("100");
		EPG_URL.append("&photoType=").append("100004-400-225");

	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		// 二级页面的加载
		programContainer = (LinearLayout) findViewById(R.id.program_container);
		// Program section is inflated separately and added to the container; the week list, guide
		// list and empty-text view are all looked up inside programLayout.
		programLayout = (LinearLayout) inflater.inflate(
				R.layout.tvision_detail_program, null);

		programContainer.addView(programLayout);

		collectImage = (ImageView) this.findViewById(R.id.home_detail_collect);
		// Starts the channel-detail request. Its listener sets the favorite icon and lookingBack,
		// then refreshes EpgAdapter, independent of when the guide reply arrives.
		getProgramList();
		collectImage.setOnClickListener(new CollectListener());

		// 头部
		TextView name = (TextView) findViewById(R.id.home_detail_channel_name);
		TextView channelname = (TextView) findViewById(R.id.home_detail_name);
		StringBuffer sBuffer = new StringBuffer();
		// Header text and, below, the logo come from whichever bean selFlagKey chose. channelName
		// is stored here for detailPlayTv.
		if (selFlagKey) {
			name.setText(homeBean.getEpgname());
			channelname.setText(homeBean.getChannelname());
			sBuffer.append(homeBean.getStarttime()).append("-")
					.append(homeBean.getEndtime());
			channelName = homeBean.getChannelname();
		} else {
			name.setText(tvisionBean.getEpgname());
			channelname.setText(tvisionBean.getChannelname());
			sBuffer.append(tvisionBean.getStarttime()).append("-")
					.append(tvisionBean.getEndtime());
			channelName = tvisionBean.getChannelname();
		}

		ImageView imageLogo = (ImageView) findViewById(R.id.detail_image_logo);
		if (selFlagKey) {
			imageLoader.displayImage(homeBean.getChannelpic(), imageLogo,
					options, null);
			channelImageUrl = homeBean.getChannelpic();
		} else {
			imageLoader.displayImage(tvisionBean.getChannelpic(), imageLogo,
					options, null);
			channelImageUrl = tvisionBean.getChannelpic();
		}

		// 按星期请求的电视节目单
		initNetData();

		// 周一到周日
		weekList = (ListView) programLayout.findViewById(R.id.detail_week_layout);
		weekAdapter = new WeekAdapter();
		weekList.setAdapter(weekAdapter);
		weekList.setOnItemClickListener(itemClickListener);

		// 获取当前是星期几
		Calendar c = Calendar.getInstance(Locale.CHINA);
		c.setTime(new Date(System.currentTimeMillis()));

		// Calendar.DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so adding 5 modulo 7 makes Monday 0
		// and Sunday 6 within the last seven entries of weekDates. For example, with 7 dates and today a
		// Wednesday (4), the position is 7 - 7 + 2 = 2.
		int dayOfWeekPosition = weekDates.size() - 7 + ((c.get(Calendar.DAY_OF_WEEK) + 5) % 7);
		mPosition = dayOfWeekPosition;
		// Deferred scroll to today's entry, computed above.
		handler.sendEmptyMessage(0);

		// epg
		epgList = (ListView) programLayout.findViewById(R.id.detail_epg_list);
		epgAdapter = new EpgAdapter();
		epgList.setAdapter(epgAdapter);
		// Text shown when the selected day has no programs.
		epgText = (TextView) programLayout.findViewById(R.id.detail_epg_nocontent);
	}

	/**
	 * Moves the highlight from the previous row to the tapped one and stores the position so
	 * WeekAdapter redraws it. It empties the guide at once so the old day disappears, rebuilds the
	 * URL from the tapped date in yyyy-MM-dd form, and posts the fetch to run after this click is
	 * handled.
	 */
	private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(final AdapterView<?> adapterVIew, final View v, final int position,
				final long pos) {
			if (mPreFocusItem != null) {
				mPreFocusItem.setBackgroundResource(R.drawable.detail_week_focus);
			}
			mPreFocusItem = v;
			v.setBackgroundResource(R.drawable.detail_week_focus_pressed);
			mPosition = position;
			weekAdapter.notifyDataSetChanged();
			listData.clear();
			listHandler.sendEmptyMessage(Integer.MIN_VALUE);
			String date = DateUtil.dateToStringFormat(weekDates.get(position),
					"yyyy-MM-dd");
			sendParams.put("epgdate", date);
			EPG_DATE = date;
			setEPG_URL();
			new Handler().post(new Runnable() {

				public void run() {
					initNetData();
				}
			});
		}
	};

	/**
	 * Row currently drawn as highlighted; set here on click and by WeekAdapter.getView for the
	 * mPosition row, so the next click can restore its background.
	 */
	View mPreFocusItem = null;

	// 设置节目提醒闹钟
	private void add(long times) {
		// The request code is the hash of the trigger time. Long.hashCode folds the high and low
		// 32 bits, so a time of 1000 ms gives code 1000. cancelAlarm must pass the same time to
		// match this alarm.
		Intent intent = new Intent(INTENT_ACTION);
		// 定义一个PendingIntent对象，PendingIntent.getBroadcast包含了sendBroadcast的动作。
		// 也就是发送了action 为"intent.action.kidbook.ALERT"的intent
		PendingIntent sender = PendingIntent.getBroadcast(getBaseContext(),
				Long.valueOf(times).hashCode(), intent, PendingIntent.FLAG_IMMUTABLE);

		// AlarmManager对象,注意这里并不是new一个对象，Alarm为android中提供的闹钟服务。
		AlarmManager am;
		// 获取AlarmManager系统服务
		am = (AlarmManager) getSystemService(ALARM_SERVICE);
		// 设置定时启动的时间。
		am.set(AlarmManager.RTC_WAKEUP, times, sender);
	}

	/**
	 * Rebuilds a PendingIntent with the same action and request code as add, which lets
	 * AlarmManager find and cancel the alarm registered for that time.
	 */
	private void cancelAlarm(long times) {
		PendingIntent sender = PendingIntent.getBroadcast(getBaseContext(),
				Long.valueOf(times).hashCode(), new Intent(INTENT_ACTION),
				PendingIntent.FLAG_IMMUTABLE);
		((AlarmManager) getSystemService(ALARM_SERVICE)).cancel(sender);
	}

	/**
	 * 按星期请求的电视节目单
	 */
	private void initNetData() {
		// Shows a cancelable progress dialog and fetches the guide on the thread pool. The raw
		// reply travels to epgHandler in a Bundle because views may only be changed on the main
		// thread. Without a connection, only a tip dialog appears and nothing is requested.
		if (NetworkUtil.isConnectionAvailable(this)) {
			// 开启进度条
			progressDialog = ProgressDialog.show(this, null,
					getString(R.string.data_loading), true, true);
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				public void run() {
					String resultData = HttpUtil.postHttpClient(
							EPG_URL.toString(), null, null);

					Message message = new Message();
					Bundle bundle = new Bundle();
					// 注意是bundle存储不是Intent
					bundle.putString("resultData_key", resultData);
					message.setData(bundle);

					epgHandler.sendMessage(message);
				}
			});
		} else {
			DialogUtil.showTipDialog(this,
					getString(R.string.network_check),
					getString(R.string.network_check_fail));
		}
	}

	/**
	 * Parses the reply's "data" field as a JSON array. Each element is re-parsed with json-simple
	 * into a Map and copied into a new EPGBean, which is appended to listData. Any failure, such
	 * as a null reply or a missing field, dismisses the dialog and leaves the list as it was.
	 */
	private Handler epgHandler = new Handler() {
		public void handleMessage(Message msg) {
			String resultData = msg.getData().getString("resultData_key");
			try {
				JSONObject jsonData = new JSONObject(resultData);
				String infoData = jsonData.get("data").toString();
				// An empty data string shows the no-content text; the JSONArray constructor below
				// then throws on the empty text, so the catch closes the dialog.
				if (TextUtils.isEmpty(infoData)) {
					epgText.setVisibility(View.VISIBLE);
				}
				JSONArray messageArray = new JSONArray(infoData);
				if (messageArray.length() != 0) {
					for (int i = 0; i < messageArray.length(); i++) {
						EPGBean bean = new EPGBean();
						MapToObjectUtil.mapToObject(bean,
								(Map<String, Object>) JSONValue
										.parse(String.valueOf(messageArray
												.get(i))));
						listData.add(bean);
					}
					epgText.setVisibility(View.GONE);
				} else {
					epgText.setVisibility(View.VISIBLE);
				}
				// Hands off to listHandler, which closes the dialog, redraws the guide and scrolls
				// to the airing program.
				listHandler.sendEmptyMessage(Integer.MIN_VALUE);
			} catch (Exception e) {
				progressDialog.dismiss();
				e.printStackTrace();
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Closes the dialog, redraws the guide, then scans for the first program whose start is before
	 * now and whose end is after now. The end is start + runtime seconds × 1000; a runtime of
	 * "1800" puts the end 1,800,000 ms after the start. It scrolls to that index + 4, so a program
	 * airing at row 10 triggers a scroll to row 14. Rows with a non-numeric runtime are skipped.
	 */
	private Handler listHandler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			if (msg.what == Integer.MIN_VALUE) {
				// 关闭进度条
				if (progressDialog != null) {
					progressDialog.dismiss();
				}

				epgAdapter.notifyDataSetChanged();
				for (int i = 0; i < listData.size(); i++) {
					try {
						long time1 = DateUtils.string2Timestamp(listData.get(i)
								.getProStarttime());
						long time2 = DateUtils.string2Timestamp(listData.get(i)
								.getProStarttime())
								+ Integer.valueOf(listData.get(i).getRuntime())
								* 1000;
						if (getNowTime() < time2 && getNowTime() > time1) {
							epgList.smoothScrollToPosition(i + 4);
							break;
						}
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
	};

	/**
	 * 当前时间
	 */
	private long getNowTime() {
		// Formats the current time as yyyy-MM-dd HH:mm:ss and converts it with the same
		// DateUtils.string2Timestamp used for program start times, so both sides of each
		// comparison pass through one conversion.
		SimpleDateFormat sDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String date = sDateFormat.format(new Date());
		long time = DateUtils.string2Timestamp(date);
		return time;
	}

	@Override
	public void onClick(View v) {
		LinearLayout item = (LinearLayout) v;
		if (!item.isSelected()) {
			listData.clear();
			listHandler.sendEmptyMessage(Integer.MIN_VALUE);
			Iterator<LinearLayout> its = weekSets.iterator();
			while (its.hasNext()) {
				LinearLayout lay = its.next();
				TextView weekday = (TextView) lay.getChildAt(0);
				TextView weekdayDate = (TextView) lay.getChildAt(1);
				if (item.equals(lay)) {
					lay.setSelected(true);
					weekday.setTextColor(0xFFFFFFFF);
					weekdayDate.setTextColor(0xFFFFFFFF);
					// 重新设置日期
					String date = weekdayDate.getText().toString();
					sendParams.put(
							"epgdate",
							new StringBuilder().append(
									DateUtil.subYearString(nowDate)).append(
									date).toString());
					EPG_DATE = new StringBuilder().append(
							DateUtil.subYearString(nowDate)).append(date)
							.toString();
					// 重新执行
					getBundleDatas();
					// 重新请求
					new Handler().post(new Runnable() {
						public void run() {
							initNetData();
						}
					});
				} else {
					lay.setSelected(false);
					weekday.setTextColor(getResources().getColor(
							R.color.home_week));
					weekdayDate.setTextColor(getResources().getColor(
							R.color.home_date));
				}
			}
		}
	}

	/**
	 * Starts live playback only when both the channel id and name are known; channelName is filled
	 * in initWidget.
	 */
	public void detailPlayTv(View view) {
		if (!TextUtils.isEmpty(channelId) && !TextUtils.isEmpty(channelName)) {
			Intent intent = new Intent(this, TVPlayerActivity.class);
			intent.putExtra("channel_id", channelId);
			intent.putExtra("title", channelName);
			startActivity(intent);
		}
	}

	/**
	 * 获取频道详情（收藏状态和是否支持回看）
	 */
	private void getProgramList() {

		// Channel-detail query carries uid and cid; GetAsyncTask maps the reply into ChannelData
		// for mOnHttpCompletedListener.
		StringBuilder url = new StringBuilder(
				Config.SERVER_URL + "/getchannelidDetail/");
		Map<String, String> params = new HashMap<String, String>();
		params.put("uid", uidParams);
		params.put("cid", channelId);

		GetAsyncTask programTask = new GetAsyncTask(RecommendDetailActivity.this,
				ChannelData.class, StringUtil.joinStringBuffer(
						url.toString(), params));
		programTask.setOnHttpCompletedListener(mOnHttpCompletedListener);
		programTask.execute();
	}

	/**
	 * A status of "1" is success. A fav of "2" means favorited, the same code CollectListener
	 * sends as ctype when adding. The new lookingBack value only reaches the rows after
	 * channelHandler refreshes the adapter. A null result just closes any open dialog.
	 */
	private GetAsyncTask.OnHttpCompletedListener mOnHttpCompletedListener = new GetAsyncTask.OnHttpCompletedListener() {

		@Override
		public void onCompleted(final Object data) {
			if (data != null) {
				ChannelData result = (ChannelData) data;
				if (result.getStatus().equals("1")) {
					if ("2".equals(result.getData().getFav())) {
						collectImage.setSelected(true);
					} else {
						collectImage.setSelected(false);
					}
					lookingBack = result.getData().getLookingBack();
					channelHandler.sendEmptyMessage(Integer.MIN_VALUE);
				}
			} else {
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		}
	};

	Handler channelHandler = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			epgAdapter.notifyDataSetChanged();
		}
	};

	/**
	 * 电视频道是否收藏事件监听
	 * 
	 */
	class CollectListener implements View.OnClickListener {

		public CollectListener() {
		}

		@Override
		public void onClick(View v) {
			// The icon, the toast and tvisionBean's fav flip before the request is sent. The
			// server call runs on the thread pool, and a non-"1" status is only logged, so the UI
			// keeps the new state either way. Without a connection, the tip dialog appears after
			// the icon has already flipped.
			if (v.isSelected()) {
				selParams.put("ctype", "1");
				v.setSelected(false);
				ToastUtil.showToast(RecommendDetailActivity.this,
						getString(R.string.channel_col_cancel));
				if (!selFlagKey) {
					tvisionBean.setFav("1");
				}
			} else {
				selParams.put("ctype", "2");
				v.setSelected(true);
				ToastUtil.showToast(RecommendDetailActivity.this,
						getString(R.string.channel_col_ok));
				if (!selFlagKey) {
					tvisionBean.setFav("2");
				}
			}
			if (NetworkUtil.isConnectionAvailable(RecommendDetailActivity.this)) {
				ThreadPoolFactory.getInstance().execute(new Runnable() {
					public void run() {
						String url = Config.SERVER_URL + "/submitchannelfav/";
						try {
							String resultData = HttpUtil.postHttpClient(
									StringUtil.joinStringBuffer(url,
											selParams), null, null);
							JSONObject jsonData = new JSONObject(resultData);
							String status = jsonData.get("status").toString();
							if (!status.equals("1")) {
								String infoMessage = jsonData.get("info")
										.toString();
								Log.d("infoMessage", infoMessage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				DialogUtil.showTipDialog(
						RecommendDetailActivity.this,
						getString(R.string.network_check),
						getString(R.string.network_check_fail));
			}
		}
	}

	// 星期列表适配器
	class WeekAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// One row per entry of weekDates; clicks use only the position, so getItem and
			// getItemId carry no data.
			return weekDates.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			WeekHolder holder;
			if (convertView == null) {
				holder = new WeekHolder();
				convertView = inflater.inflate(
						R.layout.tvision_detail_program_adapter, null);
				holder.detail_mon = (TextView) convertView
						.findViewById(R.id.detail_mon);
				holder.detail_mon_date = (TextView) convertView
						.findViewById(R.id.detail_mon_date);
				convertView.setTag(holder);
			} else {
				holder = (WeekHolder) convertView.getTag();
			}
			holder.detail_mon.setText(DateUtil.week(weekDates.get(position)));
			holder.detail_mon_date.setText(DateUtil.dateToStringFormat(
					weekDates.get(position), "MM-dd"));
			// The mPosition row is drawn pressed and remembered in mPreFocusItem. All other rows
			// get the normal background, which resets rows whose recycled views were highlighted
			// before.
			if (mPosition == position) {
				mPreFocusItem = convertView;
				convertView
						.setBackgroundResource(R.drawable.detail_week_focus_pressed);
				holder.detail_mon.setTextColor(getResources().getColor(
						R.color.result_text));
				holder.detail_mon_date.setTextColor(getResources().getColor(
						R.color.result_text));
			} else {
				convertView.setBackgroundResource(R.drawable.detail_week_focus);
				holder.detail_mon.setTextColor(getResources().getColor(
						R.color.home_week));
				holder.detail_mon_date.setTextColor(getResources().getColor(
						R.color.home_week));
			}
			return convertView;
		}
	}

	// 详情listView资源
	class WeekHolder {
		TextView detail_mon;
		TextView detail_mon_date;
	}

	// 电视节目单适配器
	class EpgAdapter extends BaseAdapter implements ListAdapter {

		@Override
		public int getCount() {
			// Rows follow listData, so the list is empty until epgHandler fills it.
			return listData.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;

			if (convertView == null) {
				holder = new Holder();
				convertView = inflater.inflate(
						R.layout.tvision_epg_adapter, null);
				holder.epgId = (TextView) convertView.findViewById(R.id.epg_id);
				holder.epgName = (TextView) convertView.findViewById(R.id.epg_name);
				holder.epgTime = (TextView) convertView.findViewById(R.id.epg_time);
				holder.epgTag = (TextView) convertView.findViewById(R.id.epg_tag);
				holder.epgAlert = (ImageView) convertView.findViewById(R.id.epg_alert);
				holder.epg_look_ago = (ImageView) convertView.findViewById(R.id.epg_look_ago);
				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			// Each row falls into one of three states by comparing now with start and end, where
			// the end is start + runtime seconds × 1000. If runtime is not numeric, the end equals
			// the start. Such a program can never be shown as airing, and it counts as ended once
			// its start has passed.
			EPGBean bean = listData.get(position);
			holder.epgId.setText(bean.getProgramId());
			holder.epgName.setText(bean.getProgramName());
			holder.epgTime.setText(DateUtil.dateToStringFormat(new Date(
					DateUtils.string2Timestamp(bean.getProStarttime())),
					"HH:mm"));

			// 判断节目的播放状态
			long time1 = DateUtils.string2Timestamp(listData.get(position)
					.getProStarttime());
			long time2;
			try {
				time2 = DateUtils.string2Timestamp(listData.get(position)
						.getProStarttime())
						+ Integer.valueOf(listData.get(position).getRuntime())
						* 1000;
			} catch (NumberFormatException e) {
				time2 = time1;
			}
			if (getNowTime() > time2) {
				// 说明 当前时间大于节目结束时间
				// 判断是否支持回看功能
				if (lookingBack.equals("1")) {
					// 如果回看功能 描述为1 不支持
					holder.epgTag.setText(getString(R.string.epg_play_end));
					holder.epg_look_ago.setVisibility(View.GONE);
					holder.epgAlert.setVisibility(View.GONE);
					holder.epgTag.setVisibility(View.VISIBLE);
					holder.epgTag.setTextColor(getResources().getColor(
							R.color.epg_play_no));
				} else {
					// 如果回看功能 描述不是1 支持回看功能
					holder.epg_look_ago.setVisibility(View.VISIBLE);
					holder.epgAlert.setVisibility(View.GONE);
					holder.epgTag.setVisibility(View.GONE);
				}
				holder.epgName.setTextColor(getResources().getColor(
						R.color.epg_play_no));
				holder.epgTime.setTextColor(getResources().getColor(
						R.color.epg_play_no));
			} else if ((getNowTime() < time2) && (getNowTime() > time1)) {
				holder.epgAlert.setVisibility(View.GONE);
				holder.epgTag.setText(getString(R.string.epg_play_now));
				holder.epgTag.setTextColor(getResources().getColor(
						R.color.epg_playing_ok));
				holder.epgName.setTextColor(getResources().getColor(
						R.color.epg_playing_ok));
				holder.epgTime.setTextColor(getResources().getColor(
						R.color.epg_playing_ok));
				holder.epgTag.setVisibility(View.VISIBLE);
				holder.epgAlert.setVisibility(View.GONE);
				holder.epg_look_ago.setVisibility(View.GONE);
			} else {
				holder.epgTag.setVisibility(View.GONE);
				holder.epg_look_ago.setVisibility(View.GONE);
				holder.epgAlert.setVisibility(View.VISIBLE);
				holder.epgTag.setTextColor(getResources().getColor(
						R.color.epg_play_no));
				holder.epgName.setTextColor(getResources().getColor(
						R.color.epg_play_no));
				holder.epgTime.setTextColor(getResources().getColor(
						R.color.epg_play_no));
			}

			// 定时提醒图片
			SQLiteDatabase timeDb = dbHelper.getWritableDatabase();
			dao = new MapDataDao(timeDb);
			List<TimeBean> wlist = dao
					.findById(
							"table_time_info",
							new StringBuilder().append(bean.getProgramId())
									.append(bean.getProStarttime()).toString());
			if (wlist.size() == 0) {
				holder.epgAlert.setSelected(false);
			} else {
				holder.epgAlert.setSelected(true);
			}
			// A fresh listener per bind carries the current position, so recycled rows act on the
			// program they now show.
			holder.epgAlert.setOnClickListener(new EpgAlertListener(position));

			// 回看 点击事件
			holder.epg_look_ago.setTag(position);
			holder.epg_look_ago.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					// 这是回看功能TVplayerActivity
					int index = Integer.valueOf(view.getTag().toString());
					Intent intent = new Intent(RecommendDetailActivity.this,
							TVPlayerActivity.class);
					EPGBean bean = listData.get(index);
					// 计算时间
					long time2;
					try {
						time2 = DateUtils.string2Timestamp(bean
								.getProStarttime())
								+ Integer.valueOf(bean.getRuntime()) * 1000;
					} catch (NumberFormatException e) {
						return;
					}
					intent.putExtra("title", bean.getProgramName());
					intent.putExtra("start_time", bean.getProStarttime());
					intent.putExtra("end_time", DateFormat.dateToString(
							new Date(time2), "yyyy-MM-dd HH:mm:ss"));
					intent.putExtra("channel_id", bean.getTvId());
					startActivity(intent);
				}
			});
			return convertView;
		}
	}

	// epg资源
	class Holder {
		TextView epgId;
		TextView epgName;
		TextView epgTime;
		TextView epgTag;
		ImageView epgAlert;
		ImageView epg_look_ago;
	}

	/**
	 * 定时监听事件
	 */
	class EpgAlertListener implements View.OnClickListener {

		/**
		 * Index into listData of the row this listener was bound to.
		 */
		private int position;
		/**
		 * Parameters for the reminder submission: uid here, and cid, eid and retype set by
		 * onClick.
		 */
		private Map<String, String> remindParams;

		public EpgAlertListener(int position) {
			this.position = position;
			remindParams = new HashMap<String, String>();
			remindParams.put("uid", uidParams);
		}

		/**
		 * Toggles the reminder for the bound program. If a row exists, it cancels the alarm and
		 * deletes the row; otherwise it inserts a row and sets an alarm. The alarm time is start −
		 * 60,000 ms, so a 20:00:00 start alarms at 19:59:00. add and cancelAlarm receive the same
		 * value, which keeps their request codes equal. The loop acts only at index position.
		 */
		@Override
		public void onClick(View v) {
			// 定时提醒图片
			SQLiteDatabase timeDb = dbHelper.getWritableDatabase();
			dao = new MapDataDao(timeDb);
			for (int i = 0; i < listData.size(); i++) {
				if (i != position) {
					continue;
				} else {
					EPGBean bean = listData.get(position);
					remindParams.put("cid", bean.getTvId());
					remindParams.put("eid", bean.getProgramId());
					List<TimeBean> wlist = dao.findById(
							"table_time_info",
							new StringBuilder().append(bean.getProgramId())
									.append(bean.getProStarttime()).toString());
					if (wlist.size() > 0) {
						remindParams.put("retype", "1");
						cancelAlarm(DateUtils.string2Timestamp(bean
								.getProStarttime()) - (60 * 1000));
						dao.deleteTimeData(
								"table_time_info",
								new StringBuilder().append(bean.getProgramId())
										.append(bean.getProStarttime())
										.toString());
					} else {
						remindParams.put("retype", "2");
						bean.getImgUrl();
						// Stored values are the start as HH:mm, the lookup key, the program name,
						// the start date as yyyy-MM-dd, tvId, the program image, tvName and the
						// channel logo.
						dao.insertTimeData(
								DateUtil.dateToStringFormat(new Date(DateUtils
										.string2Timestamp(bean
												.getProStarttime())), "HH:mm"),
								new StringBuilder().append(bean.getProgramId())
										.append(bean.getProStarttime())
										.toString(), bean.getProgramName(),
								DateUtil.dateToStringFormat(new Date(DateUtils
										.string2Timestamp(bean
												.getProStarttime())),
										"yyyy-MM-dd"), bean.getTvId(), bean
										.getImgUrl(), bean.getTvName(),
								channelImageUrl, "table_time_info");

						add(new Date(DateUtils.string2Timestamp(bean
								.getProStarttime())).getTime() - (60 * 1000));
					}

					break;
				}
			}
			timeDb.close();
			// The toast reads the icon state from before the refresh: an unselected icon means a
			// reminder was just added. listHandler then redraws the rows, and getView re-reads the
			// table to update the icon.
			if (!v.isSelected()) {
				ToastUtil.showToast(RecommendDetailActivity.this,
						R.string.epg_alert_ok);
			} else {
				ToastUtil.showToast(RecommendDetailActivity.this,
						R.string.epg_alert_cancel);
			}
			Message message = new Message();
			message.what = Integer.MIN_VALUE;
			listHandler.sendMessage(message);

		}

		/**
		 * Posts remindParams as the last onClick left them, so cid, eid and retype refer to the
		 * most recently toggled program. A non-"1" status is only logged.
		 */
		private void sendUrlToRemind() {
			if (NetworkUtil.isConnectionAvailable(RecommendDetailActivity.this)) {
				ThreadPoolFactory.getInstance().execute(new Runnable() {
					public void run() {
						String url = Config.SERVER_URL + "/submitepgremind/";
						try {
							String resultData = HttpUtil.postHttpClient(
									StringUtil.joinStringBuffer(url,
											remindParams), null, null);
							JSONObject jsonData = new JSONObject(resultData);
							String status = jsonData.get("status").toString();
							String infoMessage = jsonData.get("info")
									.toString();
							if (!status.equals("1")) {
								Log.d("infoMessage", infoMessage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			} else {
				DialogUtil.showTipDialog(RecommendDetailActivity.this,
						getString(R.string.network_check),
						getString(R.string.network_check_fail));
			}
		}
	}

}
