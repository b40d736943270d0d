/*
 * Plays a live TV channel, or a time-shifted replay window of one programme, in a 16:9 surface at
 * the top of a portrait screen, and switches to a landscape full-screen mode with seek, volume and
 * brightness gestures. Startup reads the channel from intent extras and requests an ad. An image
 * ad is downloaded and counted down; a video ad plays through SystemPlayer. When the ad ends,
 * playLive opens the stream through TVPlayer. The main-thread mHandler runs a one-second watchdog
 * that compares player positions to detect stalls, plus a tick that counts played seconds and
 * traffic into preferences, uploaded in onDestroy. A background MyHandler thread resets and
 * releases the players, and play state is reported to a VideoTracker LivePlay session that each
 * channel or programme change ends before a new one begins.
 */
package com.garnetix.migu.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.garnetix.migu.Constants;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.LiveMetaInfo;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.LivePlay;
import com.gridsum.videotracker.provider.ILiveInfoProvider;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalvilin.play.ITVPlayer.OnBufferingUpdateListener;
import com.zalvilin.play.ITVPlayer.OnCompletionListener;
import com.zalvilin.play.ITVPlayer.OnErrorListener;
import com.zalvilin.play.ITVPlayer.OnInfoListener;
import com.zalvilin.play.ITVPlayer.OnPreparedListener;
import com.zalvilin.play.ITVPlayer.OnSeekCompleteListener;
import com.zalvilin.play.ITVPlayer.OnVideoSizeChangedListener;
import com.zalvilin.play.ITVPlayer.PlayQuality;
import com.zalvilin.play.SystemPlayer;
import com.zalvilin.play.TVPlayer;
import com.zalvilin.util.DateFormat;
import com.garnetix.migu.LiveCountThread;
import com.garnetix.migu.McPlayTimesThread;
import com.garnetix.migu.ThreadPoolFactory;
import com.garnetix.migu.adapter.FullscreenListAdapter;
import com.garnetix.migu.adapter.LiveSmallPlayerAdapter;
import com.garnetix.migu.bean.ChannelMediaChildBean;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.LiveChannelBean;
import com.garnetix.migu.bean.MediaAdvBean;
import com.garnetix.migu.bean.MediaAdvResponse;
import com.garnetix.migu.bean.SearchChannelBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.HttpRequestAsyncTask.OnCompleteListener;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.DateUtil;
import com.garnetix.migu.utils.DateUtils;
import com.garnetix.migu.utils.DialogUtil;
import com.garnetix.migu.utils.HttpUtil;
import com.garnetix.migu.utils.LogUtil;
import com.garnetix.migu.utils.NetworkUtil;
import com.garnetix.migu.utils.SDcardUtil;
import com.garnetix.migu.utils.SharePreferenceUtil;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.garnetix.migu.utils.TrafficUtil;
import com.garnetix.migu.utils.VDSDUtil;
import com.garnetix.migu.view.ChangeQualityDialog;
import com.garnetix.migu.widget.TabPageIndicator;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Owns two players: mMediaPlayer (SystemPlayer), which plays the ad video directly, and mPlayer
 * (TVPlayer), which wraps that same SystemPlayer and surface for the channel stream. Many flags
 * below are shared between the handler, receivers and listeners, so the order in which they are
 * set matters.
 */
public class LIVESmallScreenActivity extends BaseActivity implements OnClickListener, OnTouchListener {

	/**
	 * Values of mPlayerType. Playback plays the window backStart..backEnd, enables the seekbar and
	 * seeks by date; live reopens the channel by id and keeps the seekbar at zero.
	 */
	private final int TYPE_LIVE = 0;
	private final int TYPE_PLAYBACK = 1;

	private final int CONTROLLER_DELAY_HIDE_TIME = 5000; // 5s
	/**
	 * All MSG_ codes, REFRESH_PROGRESS (190) and SHOWBYTE (108) are dispatched by the same switch
	 * in mHandler, so any new code must differ from all of them.
	 */
	private final int MSG_UPDATE_SEEKBAR = 0;
	private final int MSG_SHOW_CONTROLLER = 1;
	private final int MSG_HIDE_CONTROLLER = 2;
	private final int MSG_HIDE_VOLUME = 3;
	private final int MSG_UPDATE_VOLUME = 4;
	private final int MSG_HIDE_BRIGHTNESS = 5;
	private final int MSG_UPDATE_BRIGHTNESS = 6;
	private final int MSG_UPDATE_ADV = 7;
	private final int MSG_SHOW_ADV_IMAGE = 8;
	private final int MSG_SHOW_ADV_VIDEO = 9;
	private final int MSG_BUFFERINFO_START = 10;
	private final int MSG_RESUME_PLAY_VIDEO = 11;
	private final int MSG_PLAY_TIMES = 12;
	/**
	 * Quality strings are handed to mPlayer.valueToType and compared with equals, so they must
	 * match the values TVPlayer understands.
	 */
	private final String STANDARD_QUALITY = "400k";
	private final String HIGH_QUALITY = "1000k";
	private final String NETWORK_DISCONNECT = "网络已断开，无法播放";
	/**
	 * Despite its comment, this is a message code for the stall watchdog; the period of every
	 * recurring tick is UPDATE_TIME, in milliseconds.
	 */
	private final int REFRESH_PROGRESS = 190;// 刷新频率
	private final int UPDATE_TIME = 1000;
	/**
	 * Public so other code can post net-speed text to this handler by the same code.
	 */
	public static final int SHOWBYTE = 108;

	private View mBufferingIndicator;
	private FrameLayout itemSurfaceLayout;
	private TVPlayer mPlayer;
	private String mChannelId;
	private LiveChannelBean liveChannelBean;
	private String videoWebChannel;

	/**
	 * screenWidth holds the shorter screen side, so the portrait surface height computed from it
	 * stays correct even if the activity starts in landscape.
	 */
	private int screenWidth;
	private int surfaceHeight;
	private SurfaceView mSurfaceView;
	/**
	 * Created in initSurfaceView before any surface exists; mPlayer is only created in
	 * surfaceCreated, so mPlayer is null until the surface is ready.
	 */
	private SystemPlayer mMediaPlayer;
	private View fullscreen_epg, fullscreen_right_window, fullscreen_left_control;
	private ListView fullscreen_epg_list;
	private RelativeLayout live_control, mFirstRunView;
	private TextView current_time, total_time, channel_name, program_name, video_title;
	private TextView fullscreen_time;
	private View fullscreen_volume_control, fullscreen_brightness_control;
	private TextView mVolumeProgress, mBrightnessProgress;
	private ImageView image_battery, image_network, changeScrean, advImage;
	private ToggleButton mLock, video_quality;
	private AudioManager mAudioManager;
	private ImageButton playPause;
	private SeekBar seekbar;

	private Dialog reLoadDialog, noNetDialog; // 缓冲超时对话框

	/**
	 * Set in dealLogicBeforeInitView; it is never cleared in this class.
	 */
	public static LIVESmallScreenActivity instance = null; // 单例模式
	private String[] CONTENT;
	private String[] ydm;
	private TabPageIndicator indicator;
	private ViewPager pager;

	/**
	 * True from dealLogicBeforeInitView until onStop.
	 */
	public static boolean isLivePlay = false;

	private String mChannelName = "";
	private String mProgramName = "";
	/**
	 * True after the user or onPause paused playback; resume() only calls mPlayer.resume while it
	 * is set.
	 */
	private boolean mPause = false;

	private ChangeQualityDialog mDialog;
	private boolean isFullScreen = false;
	/**
	 * Index of the date tab selected at start: the tab of the replayed programme's day, or today's
	 * tab.
	 */
	private int nowItem = 0;
	private TextView tv_back;
	private LinearLayout ll_bottom;
	private View adv_control;
	private TextView advOffsetTime, byteTxt;
	private RadioButton fullscrern_collect_btn;
	private List<EpgBean> epgList;
	private FullscreenListAdapter epgListAdater;
	/**
	 * Starts at standard quality; playLive overwrites it from netId on every start.
	 */
	private String mCurrentQuality = STANDARD_QUALITY;

	private int mPlayerType = TYPE_LIVE;
	/**
	 * mDuration is the replay window length in ms (mEndTime - mStartTime); mStartTime and mEndTime
	 * are epoch ms of the selected programme.
	 */
	private int mDuration;
	private long mStartTime;
	private long mEndTime;
	private GestureDetector mGesture = null;
	/**
	 * Position of the programme highlighted in the full-screen EPG list; -1 until a caller sets
	 * it.
	 */
	private int selectPos = -1;
	private int mMaxVolume = 0;
	private int mCurrentVolume = 0;
	/**
	 * The 0..255 range matches the scale of the system SCREEN_BRIGHTNESS setting written by
	 * updateBrightness.
	 */
	private int mMaxBrightness = 255;
	private int mMinBrightness = 0;
	private int mCurrentBrightness = 0;

	// 监听是否解锁状态
	private OnCheckedChangeListener mOnCheckedChangeListener = new OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Locking hides the controller and pins landscape, so rotating the device cannot leave
			// full screen; unlocking shows the controller and returns to sensor rotation.
			switch (buttonView.getId()) {
			case R.id.fullscreen_lock:
				if (isChecked) {
					sendUpdateMessage(MSG_HIDE_CONTROLLER);
					setOrientationSensor(false);
				} else {
					sendUpdateMessage(MSG_SHOW_CONTROLLER);
					setOrientationSensor(true);
				}
				break;

			default:
				break;
			}
		}
	};

	/** 节目列表 item 的监听器 */
	private OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		// Replays the tapped programme. Its start comes from the bean's start string and its end
		// from DateUtil.getEpgEndTime over the current list and position. Passing null as the list
		// keeps the existing epgList.
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			EpgBean bean = (EpgBean) parent.getItemAtPosition(position);
			long startTime = DateUtils.string2Timestamp(bean.getProStarttime());
			long endTime = DateUtil.getEpgEndTime(epgList, position);
			changeLiveUrl(startTime, endTime, null, position);
			epgListAdater.setSelectedPos(position);
			String tvName = bean.getTvName();
			String programName = bean.getProgramName();
			changeLiveTittle(programName);
			MobileAppTracker.trackEvent(programName, "节目单", "直播全屏页_" + tvName, 0, LIVESmallScreenActivity.this);
			// changeLiveUrl already posts this tick. The handler removes pending copies before it
			// runs, so the two posts collapse into one tick.
			mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
		};
	};

	/** 节目列表滑动刷新 */
	private OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Any scroll re-shows the controller, which also restarts its five-second hide timer
			// so the list stays visible while in use.
			sendUpdateMessage(MSG_SHOW_CONTROLLER);
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			sendUpdateMessage(MSG_SHOW_CONTROLLER);
		}
	};

	/**
	 * isFrist is true only until the first MSG_UPDATE_ADV. isStart is set by each playLive and
	 * cleared by the first buffering event, so the tracker does not see the initial load as
	 * buffering.
	 */
	private boolean isFrist = true, isStart = true;

	/**
	 * Counts one-second ticks at position 0 before playback has first succeeded; past 30 (about 31
	 * seconds) the reload dialog opens.
	 */
	private int fristBufferCount = 0;
	/**
	 * Last position read from mMediaPlayer by the watchdog; also used as the ms offset from
	 * mStartTime when playback restarts.
	 */
	private int indexInt;

	/**
	 * Counts automatic restarts after stalls. It is reset only when the fourth restart opens the
	 * reload dialog instead.
	 */
	private int autoPlayCount = 0;

	/**
	 * Main-thread handler that drives every timed behaviour: controller hiding, ad countdowns, the
	 * seekbar refresh, the stall watchdog and the play-time tick. Most cases remove their own
	 * pending copy first, so each recurring message has at most one instance queued.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Refreshes time labels and progress once a second while replaying; stopped while the
			// user drags and restarted by onPrepared and onSeekComplete.
			case MSG_UPDATE_SEEKBAR:
				mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
				updateSeekBar();
				mHandler.sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR, UPDATE_TIME);
				break;
			case MSG_SHOW_CONTROLLER:
				showController(true);
				break;
			case MSG_HIDE_CONTROLLER:
				showController(false);
				break;
			case MSG_HIDE_VOLUME:
				showVolume(false);
				break;
			case MSG_UPDATE_VOLUME:
				// arg1 carries a 0..100 percent computed in updateVolume.
				mVolumeProgress.setText(msg.arg1 + "%");
				break;
			case MSG_HIDE_BRIGHTNESS:
				showBrightness(false);
				break;
			case MSG_UPDATE_BRIGHTNESS:
				mBrightnessProgress.setText(msg.arg1 + "%");
				break;
			// Reached when the image-ad download finishes or fails, or at once without an SD card.
			// isHaveAdv is already true, so play() routes to playAdv and starts the image
			// countdown. isFrist skips ending the tracker session on the first load, because none
			// has been started yet. The bitmap is null when there was no picture to decode.
			case MSG_UPDATE_ADV:
				Bitmap bitmap = (Bitmap) msg.obj;
				advImage.setImageBitmap(bitmap);
				mPlayerType = TYPE_LIVE;
				if (!isFrist) {
					if (null != livePlay) {
						livePlay.onStateChanged("stopped");
						livePlay.endPlay();
					}
				}
				isPlaySuccess = false;
				play();
				isFrist = false;
				break;
			// Image-ad countdown. With advTime 15 the label shows 15, 14, ... 1 a second apart;
			// the next tick finds 0, hides the overlay and starts the stream and a new tracker
			// session, about 15 seconds after playAdv.
			case MSG_SHOW_ADV_IMAGE:
				if (offsetTime > 0) {
					showAdv(true);
					offsetTime--;
					mHandler.sendEmptyMessageDelayed(MSG_SHOW_ADV_IMAGE, 1000);
				} else {
					showAdv(false);
					System.out.println("playlive==========>>>MSG_SHOW_ADV_IMAGE");
					isPlaySuccess = false;
					playLive();
					beginGSTracker();
				}
				break;
			// Video-ad countdown. Remaining seconds are recomputed from the ad position, e.g.
			// advTime 15 and position 4200 ms give 15 - 4 = 11. The label shows the value from the
			// previous tick. Rescheduling stops only when the value equals 0; the completion
			// listener starts the stream when the ad ends.
			case MSG_SHOW_ADV_VIDEO:
				if (0 == offsetTime) {
					showAdv(false);
				} else {
					showAdv(true);
					if (mMediaPlayer != null) {
						offsetTime = advTime - (int) (mMediaPlayer.getCurrentPosition() / 1000);
					}
					mHandler.sendEmptyMessageDelayed(MSG_SHOW_ADV_VIDEO, 1000);
				}
				break;
			case MSG_BUFFERINFO_START:
				// Posted by sendHandler 10 seconds after high-quality buffering begins, and
				// removed when buffering ends, so the quality dialog appears only for long stalls.
				if (mDialog != null) {
					mDialog.show();
				}
				break;
			case MSG_RESUME_PLAY_VIDEO:
				resume();
				break;
			// Stall watchdog, run once a second. Before the first success, a zero position counts
			// towards the first-load timeout. Afterwards, an unchanged or zero position counts one
			// stalled tick and shows the spinner; a moved position resets the counters, hides the
			// spinner and arms the play-time tick.
			case REFRESH_PROGRESS:
				mHandler.removeMessages(REFRESH_PROGRESS);
				// Until surfaceCreated has built mPlayer, the watchdog only keeps rescheduling
				// itself.
				if (mMediaPlayer != null && mPlayer != null) {
					indexInt = (int) mMediaPlayer.getCurrentPosition();
					// isPlaySuccess is set only by MSG_PLAY_TIMES while the player is playing, so
					// this branch covers the initial load.
					if (indexInt == 0 && !isPlaySuccess) {
						if (fristBufferCount > 30) {
							showReloadDalog();
							fristBufferCount = 0;
							break;
						} else {
							fristBufferCount++;
							System.out.println("LY____________indexInt::::::::nnonononono" + fristBufferCount);
							// The play-time tick is cancelled during the initial load, so seconds
							// spent at position 0 are never counted.
							mHandler.removeMessages(MSG_PLAY_TIMES);
							mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
							break;
						}
					}
					System.out.println("LY____________indexInt::::::::" + indexInt);
					// A position equal to the last seen one means no progress since the previous
					// tick.
					if (indexInt == finalIndex || indexInt == 0) {
						secdIndex++;
						System.out.println("LY____________secdIndex::::::::" + secdIndex);
						if (mBufferingIndicator.getVisibility() == View.GONE) {
							mBufferingIndicator.setVisibility(View.VISIBLE);
						}
						// The first stall after playLive is absorbed by isStart. Later stalls are
						// reported as buffering only while the activity is in the foreground.
						if (isStart) {
							isStart = false;
						} else if (isTop) {
							if (null != livePlay) {
								livePlay.onStateChanged("buffering");
							}
						}
					} else {
						// Progress seen: the stall and first-load counters restart from here.
						finalIndex = indexInt;
						secdIndex = 0;
						fristBufferCount = 0;
						if (mBufferingIndicator.getVisibility() == View.VISIBLE) {
							mBufferingIndicator.setVisibility(View.GONE);
						}
						if (null != livePlay) {
							livePlay.onStateChanged("playing");
						}
						// The play-time tick is armed on each moving tick; it removes its own
						// duplicates when it runs.
						mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, UPDATE_TIME);
					}
					// More than 10 stalled ticks (about 11 seconds) after a successful start
					// triggers a restart. autoPlayCount rises 1, 2, 3 with each restart; the
					// fourth stall episode opens the reload dialog and stops the play-time tick.
					if (secdIndex > 10 && isPlaySuccess) {
						System.out.println("LY________==========>>>>");
						autoPlayCount++;
						if (autoPlayCount > 3) {
							mHandler.removeMessages(MSG_PLAY_TIMES);
							showReloadDalog();
							autoPlayCount = 0;
							secdIndex = 0;
							break;
						}
						// Replays resume at mStartTime plus the last position. Live has no
						// position to keep, so the channel is reopened.
						Date date = new Date(mStartTime + indexInt);
						if (mPlayerType == TYPE_PLAYBACK) {
							mPlayer.seekto(date);
						}else{
							playLive();
						}
						secdIndex = 0;
						mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
						break;
					}
					mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
				} else {
					mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
				}
				break;
			// Play-time tick. Each second the player is playing adds one to playTime, marks
			// playback as successful, clears the ad flag and saves the running totals to
			// preferences under the current netId and channel.
			case MSG_PLAY_TIMES:
				mHandler.removeMessages(MSG_PLAY_TIMES);
				Log.d("xm", "LY____________MSG_PLAY_TIMES  " + (mPlayer.isPlaying() + "::" + (indexInt == 0 && finalIndex != 0)));
				if (mPlayer != null && mPlayer.isPlaying()) {
					playTime++;
					isPlaySuccess = true;
					isPlayAdv = false;

					long nowTraffic = TrafficUtil.getAppTraffic(LIVESmallScreenActivity.this, getApplication().getPackageName());
					// Traffic used since the baseline lastTotalTraffic, divided by 1024; a
					// difference of 2,097,152 gives 2048.
					long traffic = (nowTraffic - lastTotalTraffic) / 1024;
					preferenceUtil.editPlaytime(String.valueOf(playTime), String.valueOf(traffic), netId, mChannelId);
					Log.d("xm", "LY____________mPlayer.isPlaying()  " + playTime);
				}
				// This re-arms both the tick and the watchdog. While the player is playing, any
				// open reload or no-network dialog is closed, because playback has clearly recovered.
				mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, UPDATE_TIME);
				mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
				if (mPlayer != null && mPlayer.isPlaying()) {
					if (null != reLoadDialog && reLoadDialog.isShowing()) {
						reLoadDialog.dismiss();
					} else if (null != noNetDialog && noNetDialog.isShowing()) {
						noNetDialog.dismiss();
					}
				}
				break;
			case SHOWBYTE:
				// msg.obj is the speed string built by showNetSpeed on the Timer thread; it is set
				// here because only this thread may touch views.
				byteTxt.setText("加载中..." + msg.obj);
				break;
			default:
				break;

			}
		}
	};

	/**
	 * True from playAdv until the first play-time tick of the stream, stop(), or the ad's
	 * completion path. pause, resume, gestures and the seekbar use it to tell the ad from the
	 * stream.
	 */
	private boolean isPlayAdv = false;
	/**
	 * Saved in onPause because that method removes the image countdown; onResume re-posts it only
	 * when it was pending.
	 */
	private boolean advImagePending;
	/**
	 * Copy of mPause taken in onPause before pause() forces it to true, so onResume does not
	 * restart playback the user had paused.
	 */
	private boolean mStayPaused;
	/**
	 * Set from the ad response; while true, play() shows the ad before the stream.
	 */
	private boolean isHaveAdv = false;
	/**
	 * advType "1" is handled as an image at advPath and "2" as a video URL; any other value plays
	 * nothing.
	 */
	private String advPath = "";
	private String advType = "";
	/**
	 * False when the screen was opened for a replay from search or from a programme bean; then the
	 * ad response does not start playback here.
	 */
	private boolean isPlayLive = true;
	/**
	 * Ad length in seconds, from the ad response; also the start of both countdowns.
	 */
	private int advTime = 15;
	private int offsetTime;
	private SearchChannelBean searchChannelBean;
	/**
	 * Replay window handed to mPlayer.play, held as dates truncated to whole seconds by
	 * changeLiveUrl.
	 */
	private Date backStart;
	private Date backEnd;
	private EpgBean searchReplayEpgbean;
	/**
	 * Message codes for MyHandler; they run on the background thread, in the order posted.
	 */
	private final int RELEASE = 1000;
	private final int RESET = 1001;
	private MyHandler myHandler;
	/**
	 * True between onResume and onStop; buffering is reported to the tracker only while it is set.
	 */
	private boolean isTop = false;
	private VideoInfo videoInfo;
	private List<Date> weekDates;
	private String sdate;

	private SharePreferenceUtil preferenceUtil;
	/**
	 * Traffic baseline read in dealLogicBeforeInitView and moved forward after each upload in
	 * sendDataToServer.
	 */
	private long lastTotalTraffic;
	private long playTime = 0;
	/**
	 * Network class set by mNetworkReceiver: "1" Wi-Fi, "2" LTE, "3" EDGE or HSDPA, "4" other
	 * mobile types, "0" unknown. playLive picks standard quality only for "3".
	 */
	private String netId = "1";

	private BroadcastReceiver mBatteryReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Raw "level" extra of the battery broadcast, without scaling; updateBatteryState
			// compares it with fixed thresholds.
			mBatteryLevel = intent.getIntExtra("level", 0);
		}
	};

	private boolean isNetConnect = true;
	private BroadcastReceiver mNetworkReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Also called for the sticky connectivity state right after registration, which
			// classifies netId before playback starts.
			if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
				ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo info = connectivityManager.getActiveNetworkInfo();

				if (info != null && info.isAvailable()) {
					// 网络已经连上
					if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
						netId = "1";
					} else if (connectivityManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
						TelephonyManager telephonyManager = (TelephonyManager) context
								.getSystemService(Context.TELEPHONY_SERVICE);
						switch (telephonyManager.getNetworkType()) {
						case TelephonyManager.NETWORK_TYPE_UNKNOWN:
							netId = "0";
							break;
						case TelephonyManager.NETWORK_TYPE_GPRS:
						case TelephonyManager.NETWORK_TYPE_UMTS:
						case TelephonyManager.NETWORK_TYPE_CDMA:
						case TelephonyManager.NETWORK_TYPE_EVDO_0:
						case TelephonyManager.NETWORK_TYPE_EVDO_A:
						case TelephonyManager.NETWORK_TYPE_1xRTT:
						case TelephonyManager.NETWORK_TYPE_HSUPA:
						case TelephonyManager.NETWORK_TYPE_HSPA:
						case TelephonyManager.NETWORK_TYPE_IDEN:
						case TelephonyManager.NETWORK_TYPE_EVDO_B:
						case TelephonyManager.NETWORK_TYPE_EHRPD:
						case TelephonyManager.NETWORK_TYPE_HSPAP:
							netId = "4";
							break;
						case TelephonyManager.NETWORK_TYPE_EDGE:
						case TelephonyManager.NETWORK_TYPE_HSDPA:
							netId = "3";
							break;
						case TelephonyManager.NETWORK_TYPE_LTE:
							netId = "2";
							break;
						default:
							netId = "4";
							break;
						}
					}

					// Only a reconnect after a recorded loss restarts playback, and not during an
					// ad. Playback resumes like an automatic restart, with both counters cleared
					// and both ticks re-armed.
					if (!isNetConnect) {
						if (isPlayAdv != true) {
							// 播放直播
							Date date = new Date(mStartTime + indexInt);
							if (mPlayerType == TYPE_PLAYBACK) {
								mPlayer.seekto(date);
							}else{
								playLive();
							}
							secdIndex = 0;
							fristBufferCount = 0;
							mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, UPDATE_TIME);
							mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
						}
					}
					isNetConnect = true;
					if (null != noNetDialog) {
						noNetDialog.dismiss();
					}
				} else {
					// 网络连接断开
					mHandler.removeMessages(REFRESH_PROGRESS);
					mHandler.removeMessages(MSG_PLAY_TIMES);
					isNetConnect = false;
					showNoNetDalog();
					Toast.makeText(LIVESmallScreenActivity.this, NETWORK_DISCONNECT, Toast.LENGTH_LONG).show();
				}

			}
		}
	};
	/**
	 * finalIndex is the last position at which progress was seen; secdIndex counts consecutive
	 * stalled ticks.
	 */
	private int finalIndex = 0;
	private int secdIndex = 0;

	/**
	 * The seekbar runs 0..100. Releasing it in replay maps progress to a time, e.g. mDuration
	 * 3,600,000 ms and progress 25 seek to mStartTime + 900,000 ms. The long cast keeps mDuration
	 * * 100 from overflowing int for windows longer than about six hours.
	 */
	private OnSeekBarChangeListener mOnSeekBarChangeListener = new OnSeekBarChangeListener() {

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			if (mPlayerType == TYPE_PLAYBACK && mDuration > 0) {
				long time = ((long) mDuration * seekBar.getProgress()) / 100;
				Date date = new Date(mStartTime + time);
				mPlayer.seekto(date);
				Log.d("Debug", "seekTo:" + DateFormat.dateToString(date, "yyyy-MM-dd HH:mm:ss"));
			}
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Stops the once-a-second refresh so it does not move the thumb while the user drags;
			// onSeekComplete restarts it.
			mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
			// Only user drags are reported as seeking; programmatic progress updates from
			// updateSeekBar are ignored.
			if (fromUser) {
				if (null != livePlay) {
					livePlay.onStateChanged("seeking");
				}
				sendUpdateMessage(MSG_SHOW_CONTROLLER);
			}
		}
	};

	private OnVideoSizeChangedListener mOnVideoSizeChangedListener = new OnVideoSizeChangedListener() {

		@Override
		public void onVideoSizeChanged(int width, int height) {
		}
	};

	private VideoTracker trakcer;
	private LivePlay livePlay;
	/**
	 * 701 and 702 are the standard Android MediaPlayer info codes for buffering start and end.
	 */
	private OnInfoListener mOnInfoListener = new OnInfoListener() {

		@Override
		public boolean onInfo(int what, int extra) {
			Log.d("Debug", "onInfo what=" + what + " extra=" + extra);
			switch (what) {
			case 701: // 开始缓冲
				if (isStart) {
					isStart = false;
				} else {
					if (null != livePlay) {
						livePlay.onStateChanged("buffering");
					}
				}
				showBufferingIndicator();
				// Buffering while playing at high quality arms a 10-second timer that offers a
				// switch to standard quality; buffering end cancels it.
				if (mPlayer.isPlaying() && mCurrentQuality.equals(HIGH_QUALITY)) {
					sendHandler();
				}
				break;
			case 702: // 缓冲结束
				hideBufferingIndicator();
				// The timer is removed and the dialog closed in case buffering ended before or
				// after it fired.
				mHandler.removeMessages(MSG_BUFFERINFO_START);
				if (mDialog != null) {
					mDialog.dismiss();
				}

				if (null != livePlay) {
					livePlay.onStateChanged("playing");
				}

				break;
			default:
				break;
			}

			// Returning true marks every info event as handled.
			return true;
		}
	};

	private OnBufferingUpdateListener mOnBufferingUpdateListener = new OnBufferingUpdateListener() {

		@Override
		public void onBufferingUpdate(int percent) {
			Log.d("Debug", "onBufferingUpdate:" + percent);
		}
	};

	/**
	 * Confirm button of the quality dialog: drops to standard quality.
	 */
	private OnClickListener myShureListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mCurrentQuality = STANDARD_QUALITY;
			Toast.makeText(LIVESmallScreenActivity.this, "正在切换至标清", 2000).show();
			setQuality(mCurrentQuality);
			mDialog.dismiss();
		}
	};

	private OnClickListener myCancelListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			mDialog.dismiss();

		}
	};

	private OnErrorListener mOnErrorListener = new OnErrorListener() {

		@Override
		public boolean onError(int what, int extra) {
			Log.e("Debug", "onError:" + what);
			// During an ad, an error closes the tracker session; stream errors are left to the
			// watchdog, which sees the stalled position. Returning true marks the error handled.
			if (isPlayAdv) {
				if (null != livePlay) {
					livePlay.onStateChanged("stopped");
					livePlay.endPlay();
				}
			}
			return true;
		}
	};

	private OnPreparedListener mOnPreparedListener = new OnPreparedListener() {

		@Override
		public void onPrepared() {
			hideBufferingIndicator();
			changePlayPause();
			hideController(CONTROLLER_DELAY_HIDE_TIME);
			setSeekBarEnabled();
			if (mPlayerType == TYPE_PLAYBACK) {
				mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
			}
			LiveMetaInfo liveMetaInfo = new LiveMetaInfo();
			if (null != livePlay) {
				livePlay.endPerparing(true, liveMetaInfo);
				livePlay.onStateChanged("playing");
			}

		}
	};

	private OnSeekCompleteListener mOnSeekCompleteListener = new OnSeekCompleteListener() {

		@Override
		public void onSeekComplete() {
			if (mPlayerType == TYPE_PLAYBACK) {
				mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
			}
		}
	};

	/**
	 * The programme ends tracking here. If an ad finished, the chosen live or playback programme
	 * starts playing.
	 */
	private OnCompletionListener mOnCompletionListener = new OnCompletionListener() {

		@Override
		public void onCompletion() {
			Log.e("Debug", "onCompletion");
			mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
			if (null != livePlay) {
				livePlay.onStateChanged("stopped");
				livePlay.endPlay();
			}
			// When the stream itself ends, only the session is closed. In replay mode the bar is
			// set to 100 before the stream starts.
			if (isPlayAdv) {
				if (mPlayerType == TYPE_PLAYBACK) {
					seekbar.setProgress(100);
				}
				if (mPlayerType == TYPE_PLAYBACK || mPlayerType == TYPE_LIVE) {
					System.out.println("playlive==========>>>onCompletion");
					isPlaySuccess = false;
					playLive();
					beginGSTracker();
				}
			}
		}
	};
	private final String TAG = "LIVESmallScreenActivity";
	private boolean isNeedTitle;

	/**
	 * Resumes playback unless the user had paused, and re-posts the ad countdowns that onPause
	 * removed. The image countdown returns only if it was pending; the video countdown is
	 * re-posted whenever the ad type is video.
	 */
	@Override
	protected void onResume() {
		if (!mStayPaused) {
			resume();
		}
		System.out.println("LY________调用=========>>>onResume后台");
		if (advImagePending && advType.equals("1")) {
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_ADV_IMAGE, 1000);
		} else if (advType.equals("2")) {
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_ADV_VIDEO, 1000);
		}
		super.onResume();
		isTop = true;

		MobileAppTracker.onResume(this);
		if (null != livePlay) {
			livePlay.setVisibility(true);
		}
	}

	@Override
	protected void onPause() {
		mStayPaused = mPause;
		pause();
		System.out.println("调用=========>>>onPause后台");
		// Read before the removals below, which would otherwise always make it false.
		advImagePending = mHandler.hasMessages(MSG_SHOW_ADV_IMAGE);
		mHandler.removeMessages(MSG_BUFFERINFO_START);
		mHandler.removeMessages(REFRESH_PROGRESS);
		mHandler.removeMessages(MSG_SHOW_ADV_IMAGE);
		mHandler.removeMessages(MSG_PLAY_TIMES);
		super.onPause();
		MobileAppTracker.onPause(this, "小屏直播");
		if (null != livePlay) {
			livePlay.setVisibility(false);
		}
	}

	/**
	 * Stops the watchdog and play-time tick, so time in the background is neither counted nor
	 * treated as a stall.
	 */
	@Override
	protected void onStop() {
		System.out.println("调用=========>>>onStop后台");
		isLivePlay = false;
		isTop = false;
		mHandler.removeMessages(REFRESH_PROGRESS);
		mHandler.removeMessages(MSG_PLAY_TIMES);
		super.onStop();
	}

	/**
	 * Stops all timers and receivers, then stops both players. stop() queues RESET before RELEASE
	 * on MyHandler's thread, so the ad player is reset before TVPlayer is released and that looper
	 * quits. The accumulated play time is uploaded and the tracker session ended.
	 */
	@Override
	protected void onDestroy() {
		mHandler.removeMessages(MSG_BUFFERINFO_START);
		mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
		mHandler.removeMessages(MSG_SHOW_ADV_IMAGE);
		mHandler.removeMessages(MSG_SHOW_ADV_VIDEO);
		unregisterReceiver(mBatteryReceiver);
		unregisterReceiver(mNetworkReceiver);
		if (timer != null) {
			timer.cancel();
		}
		stop();
		mPlayer.stop();
		myHandler.sendEmptyMessage(RELEASE);
		showAdv(false);
		sendDataToServer();
		if (null != livePlay) {
			livePlay.onStateChanged("stopped");
			livePlay.endPlay();
		}
		super.onDestroy();
	}

	private TimerTask task;
	private Timer timer;
	private long lastTotalRxBytes = 0;
	private long lastTimeStamp = 0;

	/**
	 * Uploads only if at least one second was played: total playTime and the KB of traffic since
	 * the last baseline, sent on a pool thread. The baseline then moves forward.
	 */
	private void sendDataToServer() {
		if (playTime > 0) {
			long nowTraffic = TrafficUtil.getAppTraffic(this, getApplication().getPackageName());
			long traffic = (nowTraffic - lastTotalTraffic) / 1024;
			LogUtil.log("traffic:" + traffic + " nowTraffic:" + nowTraffic + " lastTotalTraffic:" + lastTotalTraffic);
			lastTotalTraffic = nowTraffic;
			ThreadPoolFactory.getInstance().execute(
					new McPlayTimesThread(LIVESmallScreenActivity.this, preferenceUtil, userid, "" + playTime, String.valueOf(traffic), mChannelId, "1", netId));
		}
	}

	@Override
	public void setContentLayout() {
		setContentView(R.layout.live_small_player);
		trakcer = VideoTracker.getInstance("GVD-XXXXXX", "GSD-XXXXXX", this);
		HandlerThread handlerThread = new HandlerThread("live_handler_thread");
		handlerThread.start();
		myHandler = new MyHandler(handlerThread.getLooper());
		spf = SharedPrefHelper.getInstance(this);
	}

	private SharedPrefHelper spf;

	private String getTodayMD() {
		// Also stores the result in sdate; the MM-dd format matches the labels compared in
		// dealLogicBeforeInitView.
		SimpleDateFormat df = new SimpleDateFormat("MM-dd");
		sdate = df.format(new Date());
		return sdate;
	}

	@Override
	public void dealLogicBeforeInitView() {
		instance = LIVESmallScreenActivity.this;
		isLivePlay = true;
		liveChannelBean = (LiveChannelBean) getIntent().getSerializableExtra("liveChannelBean");
		videoWebChannel = getIntent().getStringExtra("videoWebChannel");
		isNeedTitle = getIntent().getBooleanExtra("isNeedTitle", true);
		if (null != liveChannelBean) {
			mChannelId = liveChannelBean.getChannelId();
			mProgramName = liveChannelBean.getChannelPlayingName();
			mChannelName = liveChannelBean.getChannelName();
			ThreadPoolFactory.getInstance().execute(new LiveCountThread(this, userid, mChannelId));
			isPlayLive = true;
		}
		searchChannelBean = (SearchChannelBean) getIntent().getSerializableExtra("searchChannelBean");
		if (null != searchChannelBean) {
			searchReplayEpgbean = searchChannelBean.getEpgBean();
			liveChannelBean = searchChannelBean.getLiveChannelBean();
			mChannelId = liveChannelBean.getChannelId();
			mProgramName = liveChannelBean.getChannelPlayingName();
			mChannelName = liveChannelBean.getChannelName();
			ThreadPoolFactory.getInstance().execute(new LiveCountThread(this, userid, mChannelId));
			isPlayLive = false;
		}

		ChannelMediaChildBean channelMediaChildBean = (ChannelMediaChildBean) getIntent().getSerializableExtra(
				"channelMediaChildBean");
		if (null != channelMediaChildBean) {
			searchReplayEpgbean = channelMediaChildBean.getEpgBean();
			mChannelId = searchReplayEpgbean.getChannelId();
			mProgramName = searchReplayEpgbean.getProgramName();
			mChannelName = searchReplayEpgbean.getTvName();
			ThreadPoolFactory.getInstance().execute(new LiveCountThread(this, userid, mChannelId));
			isPlayLive = false;
		}
		// Needs mChannelId from the extras above; it builds videoInfo asynchronously.
		getTVName();
		registerReceiver(mBatteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		// Registering the connectivity receiver delivers the current state at once, which sets
		// netId.
		registerReceiver(mNetworkReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		// One tab per day from DateUtil.sevenDays: CONTENT holds labels (today gets a fixed label,
		// other days MM-dd) and ydm the yyyy-MM-dd keys passed to the pager adapter.
		weekDates = DateUtil.sevenDays();
		CONTENT = new String[weekDates.size()];
		ydm = new String[weekDates.size()];
		if (searchReplayEpgbean != null) {
			// For a replay, the selected tab is the day of the programme's start; otherwise it is
			// today.
			for (int i = 0; i < weekDates.size(); i++) {
				String date = DateUtil.dateToStringFormat(weekDates.get(i), "MM-dd");
				if (date.equals(getTodayMD())) {
					CONTENT[i] = "今天";
				} else {
					CONTENT[i] = date;
				}
				if (date.equals(DateUtils.getMMDDData(searchReplayEpgbean.getProStarttime()))) {
					nowItem = i;
				}
				ydm[i] = DateUtil.dateToStringFormat(weekDates.get(i), "yyyy-MM-dd");
			}
		} else {
			for (int i = 0; i < weekDates.size(); i++) {
				String date = DateUtil.dateToStringFormat(weekDates.get(i), "MM-dd");
				if (date.equals(getTodayMD())) {
					nowItem = i;
					CONTENT[i] = "今天";
				} else {
					CONTENT[i] = date;
				}
				ydm[i] = DateUtil.dateToStringFormat(weekDates.get(i), "yyyy-MM-dd");
			}
		}
		
		// Baseline for traffic and play-time stats, then the stored play time is reloaded into
		// preferenceUtil.
		lastTotalTraffic = TrafficUtil.getAppTraffic(this, getApplication().getPackageName());
		preferenceUtil = new SharePreferenceUtil(LIVESmallScreenActivity.this, userid, "1");
		preferenceUtil.readPlaytime(preferenceUtil);
	}

	@Override
	public void initView() {

		mDialog = new ChangeQualityDialog(this, myShureListener, myCancelListener);
		mBufferingIndicator = findViewById(R.id.live_buffering_indicator);
		byteTxt = ((TextView) mBufferingIndicator.findViewById(R.id.buffering_msg));

		video_title = (TextView) findViewById(R.id.live_title);
		channel_name = (TextView) findViewById(R.id.fullscreen_channel_name);
		program_name = (TextView) findViewById(R.id.fullscreen_program_name);
		current_time = (TextView) findViewById(R.id.fullscreen_current_time);
		fullscreen_time = (TextView) findViewById(R.id.fullscreen_time);
		total_time = (TextView) findViewById(R.id.fullscreen_total_time);
		image_battery = (ImageView) findViewById(R.id.fullscreen_battery);
		image_network = (ImageView) findViewById(R.id.fullscreen_network);
		fullscreen_epg = findViewById(R.id.fullscreen_epg);
		fullscreen_epg_list = (ListView) findViewById(R.id.fullscreen_epg_list);
		fullscreen_right_window = findViewById(R.id.fullscreen_right_window);
		fullscreen_left_control = findViewById(R.id.fullscreen_left_control);

		fullscreen_volume_control = findViewById(R.id.fullscreen_volume_control);
		fullscreen_brightness_control = findViewById(R.id.fullscreen_brightness_control);

		adv_control = findViewById(R.id.ad_control);
		advImage = (ImageView) findViewById(R.id.ad_image);
		advOffsetTime = (TextView) findViewById(R.id.ad_offset_time);
		findViewById(R.id.backADV).setOnClickListener(this);

		mVolumeProgress = (TextView) findViewById(R.id.fullscreen_volume_percent);
		mBrightnessProgress = (TextView) findViewById(R.id.fullscreen_brightness_percent);
		mLock = (ToggleButton) findViewById(R.id.fullscreen_lock);
		mLock.setOnCheckedChangeListener(mOnCheckedChangeListener);
		video_quality = (ToggleButton) findViewById(R.id.fullscreen_video_quality);
		seekbar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		seekbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		// Disabled with a 0..100 range until onPrepared decides if seeking is allowed for the
		// current mode.
		seekbar.setEnabled(false);
		seekbar.setMax(100);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		ll_bottom = (LinearLayout) findViewById(R.id.bottom);
		playPause = (ImageButton) findViewById(R.id.play_pause);
		pager = (ViewPager) findViewById(R.id.pager);

		tv_back = (TextView) findViewById(R.id.back);
		tv_back.setOnClickListener(this);
		playPause.setOnClickListener(this);

		live_control = (RelativeLayout) findViewById(R.id.live_control);
		changeScrean = (ImageView) findViewById(R.id.live_change_screan);
		changeScrean.setOnClickListener(this);
		// initSurface sizes the frame first; initSurfaceView then registers the callback that
		// creates mPlayer once the surface exists.
		initSurface();
		initSurfaceView();

		// The adapter receives the tabs, channel id, date keys and any replay programme, and
		// builds the per-day programme pages.
		LiveSmallPlayerAdapter adapter = new LiveSmallPlayerAdapter(getSupportFragmentManager(), this, CONTENT, mChannelId, ydm, searchReplayEpgbean);
		fullscrern_collect_btn = (RadioButton) findViewById(R.id.fullscreen_collect);
		pager.setAdapter(adapter);
		// Keeps four neighbouring day pages alive, so swiping between days does not rebuild them.
		pager.setOffscreenPageLimit(4);
		indicator.setViewPager(pager);
		indicator.setCurrentItem(nowItem);

		mGesture = new GestureDetector(this, new GestureListener());
		// All touches on the window reach the gesture detector through onTouch.
		this.getWindow().getDecorView().setOnTouchListener(this);

		mFirstRunView = (RelativeLayout) findViewById(R.id.first_tips);
		initVolume();
		initBrightness();
	}

	@SuppressWarnings("deprecation")
	@SuppressLint("NewApi")
	private void initSurface() {
		itemSurfaceLayout = (FrameLayout) findViewById(R.id.play_movie_fram);

		DisplayMetrics dm = new DisplayMetrics();
		// 屏幕真实尺寸包括虚拟按键部分，所以用getRealMetrics()
		this.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
		screenWidth = dm.widthPixels;
		int screenHeight = dm.heightPixels;
		if(screenWidth > screenHeight){
			screenWidth = screenHeight;
		}
		LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) itemSurfaceLayout.getLayoutParams();
		surfaceHeight = screenWidth * 9 / 16;
		llParams.height = surfaceHeight;
		llParams.weight = -1.0F;
		itemSurfaceLayout.setLayoutParams(llParams);
	}

	/**
	 * 播放回看 开始时间，结束时间
	 */
	public void changeLiveUrl(Long startTime, Long endTime, List<EpgBean> epgList, int livePos) {

		// Starts a replay of [startTime, endTime] epoch ms. The date round trip truncates to whole
		// seconds (12:00:00.750 becomes 12:00:00), while mStartTime keeps the ms used for seeking.
		// The old tracker session ends first, and play() still runs the ad first if one is known.
		selectPos = livePos;

		if (epgList != null)
			this.epgList = epgList;

		if (null != livePlay) {
			livePlay.onStateChanged("stopped");
			livePlay.endPlay();
		}

		backStart = DateFormat.stringToDate(DateFormat.dateToString(new Date(startTime), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

		backEnd = DateFormat.stringToDate(DateFormat.dateToString(new Date(endTime), "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");

		mPlayerType = TYPE_PLAYBACK;
		mStartTime = startTime;
		mEndTime = endTime;

		isPlaySuccess = false;
		play();
		secdIndex = 0;
		// Watchdog restarts one second later with a zero stall count, so the new stream gets its
		// own first-load timeout.
		mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
		Log.e("xm", "mStartTime:" + mStartTime + " mEndTime:" + mEndTime);
	}

	/**
	 * The tracker channel text depends on the screen mode. It is set only once videoInfo exists.
	 */
	public void changeLiveTittle(String tittle) {
		// Updates both the small-screen title and the full-screen programme label.
		if (null != videoInfo) {
			if (isFullScreen == true) {
				videoInfo.VideoWebChannel = "直播全屏页/节目单///";
			} else {
				videoInfo.VideoWebChannel = "直播详情页/回看///";
			}
		}
		video_title.setText(tittle);
		program_name.setText(tittle);
	}

	/**
	 * 点击电视台 播放直播
	 */
	public void changeLiveUrl(List<EpgBean> epgList, int livePos) {
		// Switches back to the live stream of the current channel, storing the list and highlight
		// for the full-screen EPG view.
		this.epgList = epgList;
		selectPos = livePos;
		mPlayerType = TYPE_LIVE;
		if (null != livePlay) {
			livePlay.onStateChanged("stopped");
			livePlay.endPlay();
		}

		isPlaySuccess = false;
		play();
		secdIndex = 0;
		mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
	}

	/**
	 * Lets the pages set the EPG list and default highlight without starting playback.
	 */
	public void setEpgList(List<EpgBean> epgList) {
		this.epgList = epgList;
	}

	public void setMoRenLivePos(int livePos) {
		selectPos = livePos;
	}

	private void setScreanOn() {
		// Keeps the screen on once playback or an ad starts; nothing in this class clears the
		// flag.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	private void initSurfaceView() {
		// The surface callback creates mPlayer only once, reusing it when the surface is recreated
		// (e.g. after returning from the background), and re-attaches the holder and all listeners
		// each time. Each creation also restarts the net-speed timer.
		mSurfaceView = (SurfaceView) findViewById(R.id.live_video_view);
		mMediaPlayer = new SystemPlayer();
		SurfaceHolder holder = mSurfaceView.getHolder();
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		holder.setKeepScreenOn(true);
		holder.lockCanvas();
		holder.addCallback(new Callback() {

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {

			}

			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (mPlayer == null) {
					mPlayer = new TVPlayer(LIVESmallScreenActivity.this, mMediaPlayer, holder);
				}
				mPlayer.setDisplay(holder);
				mMediaPlayer.setDisplay(holder);
				mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
				mPlayer.setOnInfoListener(mOnInfoListener);
				mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
				mPlayer.setOnErrorListener(mOnErrorListener);
				mPlayer.setOnCompletionListener(mOnCompletionListener);
				mPlayer.setOnPreparedListener(mOnPreparedListener);
				mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
				getBytes();
			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
				if (mPause) {
					mHandler.removeMessages(REFRESH_PROGRESS);
					mHandler.removeMessages(MSG_PLAY_TIMES);
				} else {
					mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
					mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, UPDATE_TIME);
				}
				
			}
		});
	}

	protected void play() {
		// Ads play first whenever isHaveAdv is set. Otherwise the stream starts directly with a
		// fresh tracker session.
		if (isHaveAdv) {
			playAdv();
		} else {
			playLive();
			beginGSTracker();
		}
	}

	private void playLive() {
		// Silent no-op until the channel id and the player both exist; offline shows a toast
		// instead. After starting, quality is chosen from netId (standard only on "3"), and
		// isStart is armed so the first buffering is not reported.
		if (mChannelId != null && mPlayer != null) {
			
			if (!NetworkUtil.isConnectionAvailable(this)) {
				Toast.makeText(this, "网络已断开，无法播放", Toast.LENGTH_SHORT).show();
			} else {
				if (mPlayerType == TYPE_LIVE) {
					mPlayer.play(mChannelId);
				} else if (mPlayerType == TYPE_PLAYBACK) {
					mPlayer.play(mChannelId, backStart, backEnd);
				}
				if (netId.equals("3")) {
					mCurrentQuality = STANDARD_QUALITY;
				} else {
					mCurrentQuality = HIGH_QUALITY;
				}
				setQuality(mCurrentQuality);
				setScreanOn();
				showBufferingIndicator();
				updateSeekBar();
				isStart = true;
			}
		}
	}

	private void playAdv() {
		// Both types start their countdown at once. The video type also starts the ad stream; the
		// image must already be in advImage from MSG_UPDATE_ADV.
		isPlayAdv = true;
		if (advType.equals("1")) {
			offsetTime = advTime;
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_ADV_IMAGE, 0);
		} else if (advType.equals("2")) {
			offsetTime = advTime;
			mHandler.sendEmptyMessageDelayed(MSG_SHOW_ADV_VIDEO, 0);
			playVideo(advPath);
		}
	}

	private void playVideo(String url) {
		// The ad player is stopped and reset before each new source, so it can be reused.
		mMediaPlayer.stop();
		mMediaPlayer.reset();
		if (!NetworkUtil.isConnectionAvailable(this)) {
			Toast.makeText(this, "网络已断开，无法播放", Toast.LENGTH_SHORT).show();
		} else {

			mMediaPlayer.setDataSource(url);
			mMediaPlayer.prepareAsync();
			setScreanOn();
		}

	}

	private void stop() {
		// Cancels every playback timer, hides the overlays, stops the ad player and queues its
		// reset on MyHandler's thread, then stops the stream if it is playing.
		System.out.println("LY_________stop" + isPlayAdv);
		mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
		mHandler.removeMessages(MSG_SHOW_ADV_IMAGE);
		mHandler.removeMessages(MSG_SHOW_ADV_VIDEO);
		mHandler.removeMessages(MSG_PLAY_TIMES);
		mHandler.removeMessages(REFRESH_PROGRESS);
		showAdv(false);
		hideBufferingIndicator();
		showController(false);
		isPlayAdv = false;
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			myHandler.sendEmptyMessage(RESET);
		}

		if (mPlayer != null && mPlayer.isPlaying()) {
			mPlayer.stop();
		}
	}

	private void pause() {
		// Pauses whichever player is active and marks the pause; the tracker is told even when
		// nothing was playing.
		System.out.println("LY_________pause" + isPlayAdv);
		if (isPlayAdv) {
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
			}
		} else {
			if (mPlayer != null && mPlayer.isPlaying()) {
				mPlayer.pause();
			}
		}
		mPause = true;
		playPause.setImageResource(R.drawable.play);
		if (null != livePlay) {
			livePlay.onStateChanged("paused");
		}
	}

	private void resume() {
		// The ad player is always started. The stream is resumed only if it was paused, so a
		// stream that was never started is left alone.
		System.out.println("LY_________resume" + isPlayAdv + "::" + mPause);
		if (isPlayAdv) {
			if (mMediaPlayer != null) {
				mMediaPlayer.start();
			}
		} else {
			if (mPlayer != null && mPause) {
				mPlayer.resume();
			}
		}
		playPause.setImageResource(R.drawable.pause);
		mPause = false;
	}

	@Override
	public void dealLogicAfterInitView() {
		if (mChannelName != null)
			channel_name.setText(mChannelName);

		if (mProgramName != null) {
			video_title.setText(mProgramName);
			program_name.setText(mProgramName);
		}
		requestMediaAdv("0");
	}

	/** 获取广告 */
	private void requestMediaAdv(String advType) {
		// Runs the ad request asynchronously; the result arrives in mMediaAdvOnCompleteListener.
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(RequestMaker.getInstance().getMediaAdv(this, userid, advType));
		hat.setOnCompleteListener(mMediaAdvOnCompleteListener);
	}

	private OnCompleteListener<Object> mMediaAdvOnCompleteListener = new OnCompleteListener<Object>() {

		@Override
		public void onComplete(Object result, String resultString) {
			if (result != null) {
				MediaAdvResponse advResponse = (MediaAdvResponse) result;
				MediaAdvBean mAdvBean = advResponse.advBean;
				advPath = mAdvBean.getAdvPath();
				advType = mAdvBean.getAdvType();
				advTime = Integer.parseInt(mAdvBean.getAdvTime());
				isHaveAdv = true;
				if (advType.equals("1")) {
					getPhotoFromServer(advPath);
				} else if (advType.equals("2") && isPlayLive) {
					playAdv();
				}
			} else {
				isHaveAdv = false;
				if (isPlayLive) {
					isPlaySuccess = false;
					play();
				}
			}
		}
	};

	private void changeFullScreen(boolean isAuto) {
		// isAuto is true when called from onConfigurationChanged, where the device already
		// rotated; forcing landscape again is only needed for the button.
		isFullScreen = true;
		setLayoutVisibility(View.GONE);
		if (!isAuto) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		windowChange(itemSurfaceLayout, LayoutParams.MATCH_PARENT);
		hideNavigationBar();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setFullScreenController();
	}

	private void changeWindow(boolean isAuto) {
		// Reverses changeFullScreen, restoring the 16:9 height from initSurface.
		isFullScreen = false;
		setLayoutVisibility(View.VISIBLE);
		if (!isAuto) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		windowChange(itemSurfaceLayout, surfaceHeight);
		showNavigationBar();
		quitFullScreen();
		setWindowController();
	}

	private void windowChange(View surfaceLayout, int height) {
		// Margins are cleared and width set to match the parent, so the frame fills the row in
		// either mode.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceLayout.getLayoutParams();
		params.setMargins(0, 0, 0, 0);
		params.width = LayoutParams.MATCH_PARENT;
		params.height = height;
		surfaceLayout.setLayoutParams(params);
	}

	private void quitFullScreen() {
		// Clears both the full-screen and no-limits window flags so the status bar and layout
		// return.
		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().setAttributes(attrs);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
	}

	private void setFullScreenController() {
		// Swaps the field references for controller, seekbar and play button to the full-screen
		// views, carrying the seekbar progress over, so every later call works on the visible set.
		// The first-run tip shows until the first touch. During an ad both control bars stay
		// hidden.
		SharedPreferences preferences = getSharedPreferences("first", Context.MODE_PRIVATE);
		boolean isFirst = preferences.getBoolean("first_vod", true);
		if (isFirst && isFullScreen) {
			mFirstRunView.setVisibility(View.VISIBLE);
		}
		live_control.setVisibility(View.GONE);
		live_control = (RelativeLayout) findViewById(R.id.fullscreen_live_control);
		live_control.setVisibility(View.VISIBLE);
		int percent = seekbar.getProgress();
		seekbar.setProgress(0);
		seekbar = (SeekBar) findViewById(R.id.fullscreen_mediacontroller_seekbar);
		seekbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		seekbar.setProgress(percent);
		setSeekBarEnabled();
		playPause = (ImageButton) findViewById(R.id.fullscreen_play_pause);
		setVideoQuality(mCurrentQuality);
		mLock.setChecked(false);
		fullscreen_left_control.setVisibility(View.VISIBLE);
		updateUI();
		isCollect();
		if (isPlayAdv) {
			live_control.setVisibility(View.GONE);
			fullscreen_left_control.setVisibility(View.GONE);
		}
		hideController(CONTROLLER_DELAY_HIDE_TIME);
		changePlayPause();
	}

	private void setWindowController() {
		// Mirror of setFullScreenController, switching the references back to the small-screen
		// views and hiding the full-screen-only panels.
		live_control.setVisibility(View.GONE);
		live_control = (RelativeLayout) findViewById(R.id.live_control);
		live_control.setVisibility(View.VISIBLE);
		mFirstRunView.setVisibility(View.GONE);
		int percent = seekbar.getProgress();
		seekbar.setProgress(0);
		seekbar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
		seekbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
		seekbar.setProgress(percent);
		setSeekBarEnabled();
		playPause = (ImageButton) findViewById(R.id.play_pause);
		mLock.setChecked(false);
		fullscreen_left_control.setVisibility(View.GONE);
		fullscreen_volume_control.setVisibility(View.GONE);
		fullscreen_brightness_control.setVisibility(View.GONE);
		if (isPlayAdv) {
			live_control.setVisibility(View.GONE);
			fullscreen_left_control.setVisibility(View.GONE);
		}
		hideController(CONTROLLER_DELAY_HIDE_TIME);
		changePlayPause();
	}

	@SuppressLint("NewApi")
	private void hideNavigationBar() {
		View decorView = getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
	}

	@SuppressLint("NewApi")
	private void showNavigationBar() {
		View decorView = getWindow().getDecorView();
		int uiOptions = View.SYSTEM_UI_FLAG_VISIBLE;
		decorView.setSystemUiVisibility(uiOptions);
	}

	private void setQuality(String quality) {
		// Does nothing before mPlayer exists; callers set mCurrentQuality themselves, so the label
		// may change only later.
		if (mPlayer != null) {
			mCurrentQuality = quality;
			PlayQuality qualityType = mPlayer.valueToType(quality);
			mPlayer.setCurrentQuality(qualityType);
			setVideoQuality(quality);
		}
	}

	private void setVideoQuality(String quality) {
		// Toggle state and text follow the quality string; any value other than HIGH_QUALITY shows
		// as standard.
		if (quality.equals(HIGH_QUALITY)) {
			video_quality.setChecked(true);
			video_quality.setText("高清");
			video_quality.setTextColor(getResources().getColor(R.color.head_color));
		} else {
			video_quality.setChecked(false);
			video_quality.setText("标清");
			video_quality.setTextColor(getResources().getColor(R.color.white));
		}
	}

	private void changePlayPause() {
		// Reflects the stream player state only, not the ad player.
		if (mPlayer.isPlaying()) {
			playPause.setImageResource(R.drawable.pause);
		} else {
			playPause.setImageResource(R.drawable.play);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (isFullScreen) {
				changeWindow(false);
			} else {
				boolean isLogin = spf.getIsLogin();
				boolean isAlert = spf.getIsExitAlert();
				if (!isLogin && isAlert && playTime > 0) {
					showAlert();
				} else {
					flag = super.onKeyDown(keyCode, event);
				}
			}
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.back:
			boolean isLogin = spf.getIsLogin();
			boolean isAlert = spf.getIsExitAlert();
			if (!isLogin && isAlert && playTime > 0) {
				showAlert();
			} else {
				finish();
			}
			break;
		case R.id.play_pause:
		case R.id.fullscreen_play_pause:
			// Pausing also stops both ticks and clears the stall count, so a user pause is neither
			// counted as play time nor restarted by the watchdog.
			if (null != mPlayer && mPlayer.isPlaying()) {
				mPlayer.pause();
				playPause.setImageResource(R.drawable.play);
				if (null != livePlay) {
					livePlay.onStateChanged("paused");
				}
				mHandler.removeMessages(MSG_PLAY_TIMES);
				mHandler.removeMessages(REFRESH_PROGRESS);
				secdIndex = 0;
				mPause = true;
			} else {
				// Resuming re-arms both ticks one second after mPlayer.resume.
				if (mPlayer != null) {
					mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, UPDATE_TIME);
					mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
					mPlayer.resume();
					playPause.setImageResource(R.drawable.pause);
					Log.d("xm", "mPlayer.pause()  " + playTime);
					mPause = false;
				}

			}
			break;
		case R.id.fullscreen_back:
			changeWindow(false);
			break;
		case R.id.fullscreen_program_list:
			fullscreen_right_window.setVisibility(View.VISIBLE);
			fullscreen_epg.setVisibility(View.VISIBLE);
			// A fresh adapter is built each time the list opens, highlighting and scrolling to
			// selectPos.
			if (null != epgList) {
				epgListAdater = new FullscreenListAdapter(LIVESmallScreenActivity.this, epgList);
				fullscreen_epg_list.setAdapter(epgListAdater);
				fullscreen_epg_list.setOnItemClickListener(mOnItemClickListener);
				fullscreen_epg_list.setOnScrollListener(mOnScrollListener);
				epgListAdater.notifyDataSetChanged();
				epgListAdater.setSelectedPos(selectPos);
				fullscreen_epg_list.smoothScrollToPosition(selectPos);

			}
			sendUpdateMessage(MSG_SHOW_CONTROLLER);
			break;
		case R.id.fullscreen_collect: // 收藏
			fullscreen_right_window.setVisibility(View.GONE);
			sendUpdateMessage(MSG_SHOW_CONTROLLER);
			// Toggles the favourite state in the local database and updates the button.
			updateCollectDB();
			break;
		case R.id.backADV:
			finish();
			break;
		case R.id.live_change_screan:
			if (!isFullScreen) {
				changeFullScreen(false);
			}
			break;
		case R.id.fullscreen_video_quality:
			fullscreen_epg.setVisibility(View.GONE);
			String quality = null;
			// Flips between the two qualities and reports the choice, tagged with the TV name of
			// the first programme in the list when one is loaded.
			if (mCurrentQuality.equals(STANDARD_QUALITY)) {
				mCurrentQuality = HIGH_QUALITY;
				Toast.makeText(LIVESmallScreenActivity.this, "正在切换至高清", 2000).show();
				setQuality(mCurrentQuality);
				quality = "高清";

			} else if (mCurrentQuality.equals(HIGH_QUALITY)) {
				mCurrentQuality = STANDARD_QUALITY;
				Toast.makeText(LIVESmallScreenActivity.this, "正在切换至标清", 2000).show();
				setQuality(mCurrentQuality);
				quality = "标清";
			}
			if (null != epgList && !epgList.isEmpty()) {
				MobileAppTracker.trackEvent(quality, "", "直播全屏页_" + epgList.get(0).getTvName(), 0, LIVESmallScreenActivity.this);
			}
			break;
		default:
			break;
		}
	}

	private void updateSeekBar() {
		// Live keeps the bar at zero with empty labels. Replay takes the player's current date
		// minus mStartTime and clamps it to mDuration, e.g. start 20:00, duration 3,600,000 ms and
		// current 20:30 give 1,800,000 ms and progress 50.
		if (mPlayerType == TYPE_LIVE) {
			seekbar.setProgress(0);
			current_time.setText("");
			total_time.setText("");
		} else {
			// The int cast holds windows up to about 24 days.
			mDuration = (int) (mEndTime - mStartTime);
			long time = getCurrentTime() - mStartTime;

			if (mDuration > 0) {
				if (time >= mDuration) {
					time = mDuration;
				}

				String sCurrentTime = DateUtil.generateTime((int) time);
				String sTotalTime = DateUtil.generateTime(mDuration);

				current_time.setText(sCurrentTime);
				total_time.setText(sTotalTime);
				seekbar.setProgress((int) (time * 100 / mDuration));
			} else {
				seekbar.setProgress(0);
				current_time.setText("");
				total_time.setText("");
			}
		}
	}

	private void showController(boolean show) {
		// Showing refreshes network, battery and clock only when the bar was hidden, and always
		// restarts the hide timer. Hiding also closes the side window and EPG panel.
		if (show) {
			if (live_control.getVisibility() != View.VISIBLE) {
				updateUI();
				live_control.setVisibility(View.VISIBLE);
			}
			showLock(true);
			hideController(CONTROLLER_DELAY_HIDE_TIME);
		} else {
			showLock(false);
			live_control.setVisibility(View.GONE);
			fullscreen_right_window.setVisibility(View.GONE);
			fullscreen_epg.setVisibility(View.GONE);
		}
	}

	private void hideController(int delayTime) {
		// Debounced: each call replaces the pending hide, so the controller hides delayTime ms
		// after the last interaction.
		mHandler.removeMessages(MSG_HIDE_CONTROLLER);
		mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, delayTime);
	}

	private void sendUpdateMessage(int what) {
		// Drops a queued copy first, so bursts such as list scrolling produce one message.
		mHandler.removeMessages(what);
		mHandler.sendEmptyMessage(what);
	}

	private void showLock(boolean show) {
		// The lock panel exists only in full screen; in the small screen it is always hidden.
		if (!isFullScreen) {
			fullscreen_left_control.setVisibility(View.GONE);
		} else {
			if (show) {
				fullscreen_left_control.setVisibility(View.VISIBLE);
			} else {
				fullscreen_left_control.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Updated by mBatteryReceiver and read by updateBatteryState.
	 */
	private int mBatteryLevel;

	private void setOrientationSensor(boolean isSensor) {
		// Sensor follows device rotation, which triggers onConfigurationChanged; landscape pins
		// the screen while locked.
		Log.d("Debug", "setOrientationSensor:" + isSensor);
		if (isSensor) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
	}

	private long getCurrentTime() {
		// TVPlayer reports position as a wall-clock Date, which updateSeekBar compares with
		// mStartTime.
		Date date = mPlayer.getCurrentPosition();
		long time = date.getTime();
		return time;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			changeFullScreen(true);
		} else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			changeWindow(true);
		}
	}

	private void setLayoutVisibility(int visible) {
		// Hides or shows the date pager, bottom bar and current controller together when changing
		// modes.
		pager.setVisibility(visible);
		ll_bottom.setVisibility(visible);
		live_control.setVisibility(visible);
	}

	private void showBufferingIndicator() {
		mBufferingIndicator.setVisibility(View.VISIBLE);
	}

	private void hideBufferingIndicator() {
		mBufferingIndicator.setVisibility(View.GONE);
	}

	private void updateUI() {
		// Refreshes the status icons shown in the full-screen controller.
		updateNetworkState();
		updateBatteryState();
		updateCurrentTime();
	}

	private void updateNetworkState() {
		int type = NetworkUtil.getCurrentNetWorkType(this);
		// 1: WiFi, 2: 2G, 3: 3G, 4: 4G
		switch (type) {
		// Other values leave the previous icon in place.
		case 2:
			image_network.setImageResource(R.drawable.ic_2g);
			break;
		case 3:
			image_network.setImageResource(R.drawable.ic_3g);
			break;
		case 4:
			image_network.setImageResource(R.drawable.ic_4g);
			break;
		case 1:
			image_network.setImageResource(R.drawable.ic_wifi);
			break;
		default:
			break;
		}
	}

	private void updateBatteryState() {
		// Six bands, with the lowest icon shared by the last two, e.g. 75 picks the 80 icon and 5
		// the 20 icon.
		if (mBatteryLevel >= 90) {
			image_battery.setImageResource(R.drawable.ic_battery_100);
		} else if (mBatteryLevel >= 70) {
			image_battery.setImageResource(R.drawable.ic_battery_80);
		} else if (mBatteryLevel >= 50) {
			image_battery.setImageResource(R.drawable.ic_battery_60);
		} else if (mBatteryLevel >= 30) {
			image_battery.setImageResource(R.drawable.ic_battery_40);
		} else if (mBatteryLevel >= 10) {
			image_battery.setImageResource(R.drawable.ic_battery_20);
		} else {
			image_battery.setImageResource(R.drawable.ic_battery_20);
		}
	}

	private void updateCurrentTime() {
		// Wall-clock HH:mm shown in the full-screen header.
		SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
		Date curDate = new Date(System.currentTimeMillis());
		String time = formatter.format(curDate);
		fullscreen_time.setText(time);
	}

	private void showVolume(boolean show) {
		// While the panel is visible a swipe only extends its five-second timer. Otherwise the
		// system volume is re-read, its percent posted via updateVolume(0), and the brightness
		// panel closed, so only one panel is shown.
		if (!isFullScreen) {
			fullscreen_volume_control.setVisibility(View.GONE);
		} else {
			if (show) {
				if (fullscreen_volume_control.getVisibility() == View.VISIBLE) {
					mHandler.removeMessages(MSG_HIDE_VOLUME);
					mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 5000);
				} else {
					mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
					int volumeHeight = 0;
					updateVolume(volumeHeight);
					fullscreen_brightness_control.setVisibility(View.GONE);
					fullscreen_volume_control.setVisibility(View.VISIBLE);
					mHandler.removeMessages(MSG_HIDE_VOLUME);
					mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 5000);
				}
			} else {
				fullscreen_volume_control.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void initVolume() {
		// Reads the music stream range and posts the starting percent to the label.
		mAudioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
		mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		updateVolume(0);
	}

	private void updateVolume(int index) {
		// Applies a step, clamps to 0..max, posts the percent and writes the system music volume.
		// With max 15 and current 7, a step of 1 gives 8 and 8 * 100 / 15 = 53%.
		mCurrentVolume += index;
		if (mCurrentVolume > mMaxVolume) {
			mCurrentVolume = mMaxVolume;
		} else if (mCurrentVolume < 0) {
			mCurrentVolume = 0;
		}
		int volumeHeight = mCurrentVolume * 100 / mMaxVolume;
		Message msg = new Message();
		msg.what = MSG_UPDATE_VOLUME;
		msg.arg1 = volumeHeight;
		mHandler.sendMessage(msg);
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
	}

	private void initBrightness() {
		// -1 when the system setting cannot be read.
		mCurrentBrightness = android.provider.Settings.System.getInt(this.getContentResolver(),
				android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
	}

	private void showBrightness(boolean show) {
		// Same pattern as showVolume: refresh the timer if open, otherwise re-read the system
		// brightness and close the volume panel.
		if (!isFullScreen) {
			fullscreen_brightness_control.setVisibility(View.GONE);
		} else {
			if (show) {
				if (fullscreen_brightness_control.getVisibility() == View.VISIBLE) {
					mHandler.removeMessages(MSG_HIDE_BRIGHTNESS);
					mHandler.sendEmptyMessageDelayed(MSG_HIDE_BRIGHTNESS, 5000);

				} else {
					mCurrentBrightness = Settings.System.getInt(this.getContentResolver(),
							android.provider.Settings.System.SCREEN_BRIGHTNESS, -1);
					int brightHeight = 0;
					updateBrightness(brightHeight);
					fullscreen_volume_control.setVisibility(View.GONE);
					fullscreen_brightness_control.setVisibility(View.VISIBLE);
					mHandler.removeMessages(MSG_HIDE_BRIGHTNESS);
					mHandler.sendEmptyMessageDelayed(MSG_HIDE_BRIGHTNESS, 5000);
				}
			} else {
				fullscreen_brightness_control.setVisibility(View.INVISIBLE);
			}
		}
	}

	private void updateBrightness(int index) {
		// Clamps to 0..255, writes the system setting and reads it back, then sets the window
		// brightness to value/255 only when that is in (0, 1]. E.g. 128 + 20 = 148 gives 0.58 and
		// 58%. A read-back of -1 leaves the window unchanged.
		mCurrentBrightness += index;
		if (mCurrentBrightness > mMaxBrightness) {
			mCurrentBrightness = mMaxBrightness;
		} else if (mCurrentBrightness < mMinBrightness) {
			mCurrentBrightness = mMinBrightness;
		}

		Settings.System.putInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, mCurrentBrightness);
		mCurrentBrightness = Settings.System.getInt(this.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);

		final WindowManager.LayoutParams attrs = getWindow().getAttributes();
		float tmpFloat = mCurrentBrightness / (float) 255;
		if (tmpFloat > 0 && tmpFloat <= 1) {
			attrs.screenBrightness = tmpFloat;
		}
		this.getWindow().setAttributes(attrs);
		Message msg = new Message();
		msg.what = MSG_UPDATE_BRIGHTNESS;
		msg.arg1 = (int) (tmpFloat * 100);
		mHandler.sendMessage(msg);
	}

	private void showAdv(boolean show) {
		// Single digits get a leading zero, so 9 shows as 09.
		if (show) {
			if (offsetTime < 10) {
				advOffsetTime.setText("广告倒计时：0" + offsetTime);
			} else {
				advOffsetTime.setText("广告倒计时：" + offsetTime);
			}
			adv_control.setVisibility(View.VISIBLE);
		} else {
			adv_control.setVisibility(View.GONE);
		}
	}

	private void updatePlayerPosition(int changePlayerPosintion) {
		// Replay only: seeks to mStartTime plus the ad player's position plus the delta, e.g. a
		// 10,000 ms swipe from position 60,000 seeks to mStartTime + 70,000.
		if (mMediaPlayer != null && mPlayerType == TYPE_PLAYBACK) {
			long time = mMediaPlayer.getCurrentPosition() + changePlayerPosintion;
			Date date = new Date(mStartTime + time);
			mPlayer.seekto(date);
		}

	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean flag = mGesture.onTouchEvent(event);
		return flag;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The first touch anywhere dismisses the tip and stores the flag, so
		// setFullScreenController never shows it again.
		if (mFirstRunView.getVisibility() == View.VISIBLE) {
			mFirstRunView.setVisibility(View.GONE);
			SharedPreferences spf = getSharedPreferences("first", Context.MODE_PRIVATE);
			spf.edit().putBoolean("first_vod", false).commit();
		}
		return super.dispatchTouchEvent(ev);
	}

	class MyHandler extends Handler {

		public MyHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RELEASE:
				mPlayer.release();
				getLooper().quit();
				break;
			case RESET:
				mMediaPlayer.reset();
				break;
			default:
				break;
			}
		}
	}

	class GestureListener extends GestureDetector.SimpleOnGestureListener {
		/**
		 * Shared throttle for all swipes: actions apply at most once per 100 ms.
		 */
		long startTime = 0;
		long endTime = 0;

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			boolean flag = true;
			if (!isFullScreen) {
				flag = super.onScroll(e1, e2, distanceX, distanceY);
			} else {
				DisplayMetrics disp = LIVESmallScreenActivity.this.getApplicationContext().getResources()
						.getDisplayMetrics();
				if (Math.abs(distanceX) > Math.abs(distanceY)) {
					endTime = System.currentTimeMillis();
					showController(true);
					showVolume(false);
					showBrightness(false);
					if (endTime - startTime > 100) {
						startTime = endTime;
						if (e2 != null && e1 != null) {
							if (e2.getX() - e1.getX() > 0) {
								// 正向
								updatePlayerPosition(10 * 1000);
							} else {
								// 反向
								updatePlayerPosition(-10 * 1000);
							}
							// After a seek step the default handling below is skipped.
							return flag;
						}
					}
				} else {
					if (Math.abs(e1.getX()) > disp.widthPixels / 2) {
						if (Math.abs(distanceY) > Math.abs(distanceX)) {
							endTime = System.currentTimeMillis();
							showVolume(true);
							if (endTime - startTime > 100) {
								startTime = endTime;
								if (e2 != null && e1 != null) {
									if (e2.getY() - e1.getY() > 0) {
										// 调小声音
										updateVolume(-1);
									} else {
										// 增大声音
										updateVolume(1);
									}
								}
							}
						}
					} else {
						if (Math.abs(distanceY) > Math.abs(distanceX)) {
							endTime = System.currentTimeMillis();
							showBrightness(true);
							if (endTime - startTime > 100) {
								startTime = endTime;
								if (e2 != null && e1 != null) {
									if (e2.getY() - e1.getY() > 0) {
										// 调小强度
										updateBrightness(-20);
									} else {
										// 增大强度
										updateBrightness(20);
									}
								}
							}
						}
					}
				}
				flag = super.onScroll(e1, e2, distanceX, distanceY);
			}
			return flag;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			return super.onFling(e1, e2, velocityX, velocityY);
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			boolean flag;
			if (isPlayAdv) {
				flag = super.onSingleTapUp(e);
			} else {
				if (live_control.getVisibility() != View.VISIBLE && fullscreen_left_control.getVisibility() != View.VISIBLE) {
					if (mLock.isChecked()) {
						showLock(true);
						hideController(CONTROLLER_DELAY_HIDE_TIME);
					} else {
						sendUpdateMessage(MSG_SHOW_CONTROLLER);
					}
				} else {
					sendUpdateMessage(MSG_HIDE_CONTROLLER);
				}
				flag = super.onSingleTapUp(e);
			}
			return flag;
		}
	}

	/**
	 * 获取图片
	 */
	private String getPhotoFromServer(String imagePath) {
		// Without external storage, MSG_UPDATE_ADV is sent with no bitmap, so the ad counts down
		// over an empty image. Otherwise a pool thread decodes the image stream into a bitmap sent
		// in MSG_UPDATE_ADV; a failure sends the message without one. The caller in this class
		// ignores the returned path.
		String localPath = null;
		if (!SDcardUtil.isHasSdcard()) {
			mHandler.sendEmptyMessage(MSG_UPDATE_ADV);
		} else {
			final String urlDownload = imagePath;

			String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.garnetix.MiGu/";
			File dir = new File(dirName);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// The file name is the text after the last slash of the URL; an existing file of that
			// name is deleted first.
			String filename = urlDownload.substring(urlDownload.lastIndexOf("/") + 1);
			String newFilename = dirName + filename;
			File file = new File(newFilename);
			if (file.exists()) {
				file.delete();
			}
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					try {
						URL url = new URL(urlDownload);
						URLConnection connection = url.openConnection();
						InputStream inputStream = connection.getInputStream();
						Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, null);
						Message msg = new Message();
						msg.what = MSG_UPDATE_ADV;
						msg.obj = bitmap;
						mHandler.sendMessage(msg);
						inputStream.close();
					} catch (Exception e) {
						e.printStackTrace();// 没有图片
						mHandler.sendEmptyMessage(MSG_UPDATE_ADV);
					}
				}
			});
			localPath = file.getAbsolutePath();
		}
		return localPath;
	}

	private void setSeekBarEnabled() { // seekbar播放状态是否可拖动
		// Dragging is allowed only for a replay that is not showing an ad.
		if (isPlayAdv) {
			seekbar.setEnabled(false);
		} else {
			if (mPlayerType == TYPE_PLAYBACK) {
				seekbar.setEnabled(true);
			} else if (mPlayerType == TYPE_LIVE) {
				seekbar.setEnabled(false);
			} else {
				seekbar.setEnabled(false);
			}
		}
	}

	private void sendHandler() {
		// Replaces any pending timer so the quality dialog is offered 10 seconds after the latest
		// buffering start.
		mHandler.removeMessages(MSG_BUFFERINFO_START);
		Message message = new Message();
		message.what = MSG_BUFFERINFO_START;
		mHandler.sendMessageDelayed(message, 10000);
	}

	private void updateCollectDB() {
		// Toggles the current channel in the local database, updates the button and reports the
		// action. When more than 51 rows exist, the row at index 50 is deleted, so 52 rows become
		// 51. Any exception is printed and reported through trackError, leaving the button
		// unchanged.
		try {
			DbUtils db = DbUtils.create(this, "collect");
			db.configAllowTransaction(true);
			db.configDebug(false);
			LiveChannelBean tmp = db.findFirst(Selector.from(LiveChannelBean.class).where("channelId", "=", liveChannelBean.getChannelId()));
			String playingName = liveChannelBean.getChannelPlayingName();
			String tvName = (null == epgList || epgList.isEmpty()) ? mChannelName : epgList.get(0).getTvName();
			if (tmp == null) {
				db.save(liveChannelBean);
				updateCollectUI(true);
				MobileAppTracker.trackEvent(playingName, "收藏", "直播全屏页_" + tvName, 0, LIVESmallScreenActivity.this);
			} else {
				db.delete(tmp);
				updateCollectUI(false);
				MobileAppTracker.trackEvent(playingName, "取消收藏", "直播全屏页_" + tvName, 0, LIVESmallScreenActivity.this);
			}
			List<LiveChannelBean> cbs = db.findAll(LiveChannelBean.class);
			if (null != cbs && cbs.size() > 51) {
				db.delete(cbs.get(50));
			}
		} catch (Exception e) {
			e.printStackTrace();
			MobileAppTracker.trackError("LIVESmallScreenActivity  updateCollectDB:" + e.toString(), e, LIVESmallScreenActivity.this);
		}

	}

	private boolean isCollect() {
		// Syncs the button with the database; true only when the channel is stored. On error the
		// button is left as is and false is returned.
		boolean collected = true;
		try {
			DbUtils db = DbUtils.create(this, "collect");
			db.configAllowTransaction(true);
			db.configDebug(false);
			LiveChannelBean tmp = db.findFirst(Selector.from(LiveChannelBean.class).where("channelId", "=", liveChannelBean.getChannelId()));
			if (null != tmp) {
				updateCollectUI(true);
			} else {
				updateCollectUI(false);
				collected = false;
			}

		} catch (Exception e) {
			e.printStackTrace();
			MobileAppTracker.trackError("LIVESmallScreenActivity  isCollect:" + e.toString(), e, LIVESmallScreenActivity.this);
			collected = false;
		}

		return collected;
	}

	private void updateCollectUI(boolean isCollect) {
		// Checked state and label move together.
		if (isCollect) {
			fullscrern_collect_btn.setChecked(true);
			fullscrern_collect_btn.setText("已收藏");
		} else {
			fullscrern_collect_btn.setChecked(false);
			fullscrern_collect_btn.setText("收藏");
		}
	}

	private Handler dataHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				String jsonMessage = msg.getData().getString("channelName");
				String channelName = JSON.parseObject(jsonMessage).getString("Detail");
				setVideoInfo(channelName);
			} catch (Exception e) {
				e.printStackTrace();
				setVideoInfo(null);
			}
		}
	};

	private void getTVName() {

		if (NetworkUtil.isConnectionAvailable(LIVESmallScreenActivity.this)) {
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					JSONObject send = new JSONObject();
					send.put("cmd", "getChannelName");
					JSONObject params = new JSONObject();
					params.put("channelId", mChannelId);
					send.put("params", params);
					String url = Constants.URL_WITHPARAMS;
					String resultData = HttpUtil.postHttpClient(url, send.toJSONString());
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("channelName", resultData);
					message.setData(bundle);
					dataHandler.sendMessage(message);
				}
			});
		}

	}

	private void setVideoInfo(String channelName) {
		// Builds tracker metadata. An empty or null channel name falls back to mProgramName. With
		// isNeedTitle, "/" and the name are appended to videoWebChannel, e.g. "a" and "B" give
		// "a/B". The app name gets an "(HD)_Android" suffix on tablets and "_Android" otherwise.
		String appName = this.getResources().getString(R.string.app_name);
		if (VDSDUtil.isTablet(this)) {
			appName = appName + "(HD)_Android";
		} else {
			appName = appName + "_Android";
		}

		if (null == channelName || channelName.equals("")) {
			channelName = mProgramName;
		}
		if (isNeedTitle) {
			videoWebChannel = videoWebChannel + "/" + channelName;
		}
		videoInfo = new VideoInfo(mChannelId);
		videoInfo.VideoTVChannel = channelName; // 电视频道
		videoInfo.VideoOriginalName = channelName; // 原节目名称
		videoInfo.VideoName = mProgramName; // 节目名
		videoInfo.VideoWebChannel = videoWebChannel;
		videoInfo.extendProperty1 = appName;
		videoInfo.extendProperty2 = appName + "_" + VDSDUtil.getVersion(this);
		videoInfo.extendProperty3 = VDSDUtil.getCurrentNetType(this);// 网络类型： 2/3/4/wiFi
		videoInfo.Cdn = "示例科技";
		VideoTracker.setChip("Android" + Build.VERSION.RELEASE);
		VideoTracker.setMfrs(Build.MODEL);
	}

	// 定时统计网速
	private void getBytes() {
		// Takes a fresh baseline and replaces any running timer, so only one speed task runs:
		// first after 1 second, then every 2 seconds on the Timer's own thread.
		lastTotalRxBytes = getTotalRxBytes();
		lastTimeStamp = System.currentTimeMillis();
		if (timer != null) {
			timer.cancel();
		}

		if (task != null) {
			task.cancel();
		}
		timer = new Timer();

		task = new TimerTask() {
			@Override
			public void run() {
				showNetSpeed();
			}
		};
		timer.schedule(task, 1000, 2000); // 1秒后启动，之后每隔2秒执行一次
	}

	private long getTotalRxBytes() {
		// Returns 0 when per-UID stats are unsupported, otherwise the device-wide received bytes
		// divided by 1024.
		return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);// 转为KB
	}

	private void showNetSpeed() {

		long nowTotalRxBytes = getTotalRxBytes();
		long nowTimeStamp = System.currentTimeMillis();
		long speed = 0;
		if (nowTimeStamp != lastTimeStamp) {
			speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));// 毫秒转换
		}
		lastTimeStamp = nowTimeStamp;
		lastTotalRxBytes = nowTotalRxBytes;

		Message msg = mHandler.obtainMessage();
		msg.what = SHOWBYTE;
		msg.obj = String.valueOf(speed) + " KB/s";
		mHandler.sendMessage(msg);
	}

	/**
	 * Set by the first play-time tick while playing and cleared before each new start; it
	 * separates the first-load timeout from stall restarts.
	 */
	private boolean isPlaySuccess = false;

	private void showReloadDalog() {
		// Reload resumes the same way as an automatic restart (seek in replay, reopen live) and
		// re-arms both ticks; cancel closes the screen.
		reLoadDialog = DialogUtil.showPlayingDialog(LIVESmallScreenActivity.this, "提示", "当前网络状况不佳，请重新加载", "重新加载",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						Date date = new Date(mStartTime + indexInt);
						if (mPlayerType == TYPE_PLAYBACK) {
							mPlayer.seekto(date);
						} else {
							playLive();
						}

						mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, UPDATE_TIME);
						mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						finish();
					}
				});

		reLoadDialog.show();
	}

	private void showNoNetDalog() {
		// The settings button opens Wi-Fi settings and keeps both ticks stopped; the receiver
		// restarts playback on reconnect.
		noNetDialog = DialogUtil.showPlayingDialog(LIVESmallScreenActivity.this, "提示", "网络连接断开将无法继续播放，立即进行设置", "设置",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

						// 跳转到无线网设置界面
						Intent wifiSettingsIntent = new Intent("android.settings.WIFI_SETTINGS");
						startActivity(wifiSettingsIntent);

						mHandler.removeMessages(REFRESH_PROGRESS);
						mHandler.removeMessages(MSG_PLAY_TIMES);
					}
				}, "取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		noNetDialog.show();
	}

	private void beginGSTracker() {
		// Opens a new tracker session with the current videoInfo and a provider that always
		// reports zero frame rate and bitrate. onPrepared ends its preparing phase.
		System.out.println("playlive==========>>>beginGSTracker");
		ILiveInfoProvider liveInfoProvider = new ILiveInfoProvider() {

			@Override
			public double getFramesPerSecond() {
				return 0;
			}

			@Override
			public double getBitrate() {
				return 0;
			}
		};
		livePlay = trakcer.newLivePlay(videoInfo, liveInfoProvider);
		if (livePlay != null) {
			livePlay.beginPerparing();
		}
	}

	/** 未登录退出提示对话框 */
	private void showAlert() {

		// The message comes from resultTxt. Exit closes the screen; the other button opens login
		// first. Ticking the box turns off future exit alerts through spf.
		View layout = LayoutInflater.from(this).inflate(R.layout.login_alert, null);
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		dialog.getWindow().setContentView(layout);
		TextView msgTxt = (TextView) layout.findViewById(R.id.alert_txt);
		msgTxt.setText(resultTxt);

		Button btnCancel = (Button) layout.findViewById(R.id.alert_cancel_btn);
		btnCancel.setText("退出");
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				finish();
			}
		});

		Button btnOK = (Button) layout.findViewById(R.id.alert_rigist_btn);
		btnOK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(LIVESmallScreenActivity.this, LoginFirstActivity.class);
				LIVESmallScreenActivity.this.startActivity(intent);
				dialog.dismiss();
				finish();
			}
		});

		CheckBox box = (CheckBox) layout.findViewById(R.id.alert_check);
		box.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				spf.setIsExitAlert(!isChecked);

			}
		});

	}

}
