package com.garnetix.migu.activity;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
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
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.gridsum.videotracker.VideoTracker;
import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.entity.VodMetaInfo;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.IVodInfoProvider;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.zalvilin.play.IMediaPlayer;
import com.zalvilin.play.SystemPlayer;
import com.garnetix.migu.EpgContentCountThread;
import com.garnetix.migu.McPlayTimesThread;
import com.garnetix.migu.ThreadPoolFactory;
import com.garnetix.migu.adapter.CircumPlayerListAdapter;
import com.garnetix.migu.adapter.DemandGridviewAdapter;
import com.garnetix.migu.adapter.DemandListviewAdapter;
import com.garnetix.migu.adapter.FullscreenProgramListAdapter;
import com.garnetix.migu.adapter.MiGuBaseAdapter;
import com.garnetix.migu.bean.ChannelBean;
import com.garnetix.migu.bean.ChannelMediaChildBean;
import com.garnetix.migu.bean.EpgBean;
import com.garnetix.migu.bean.LLAdvBean;
import com.garnetix.migu.bean.LLAdvResponse;
import com.garnetix.migu.bean.MediaAdvBean;
import com.garnetix.migu.bean.MediaAdvResponse;
import com.garnetix.migu.bean.MediaDedailResponse;
import com.garnetix.migu.bean.MediaDetailBean;
import com.garnetix.migu.bean.MediaDetailChildBean;
import com.garnetix.migu.bean.UserBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.DateUtil;
import com.garnetix.migu.utils.DateUtils;
import com.garnetix.migu.utils.DialogUtil;
import com.garnetix.migu.utils.LogUtil;
import com.garnetix.migu.utils.NetworkUtil;
import com.garnetix.migu.utils.SDcardUtil;
import com.garnetix.migu.utils.SharePreferenceUtil;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.garnetix.migu.utils.TrafficUtil;
import com.garnetix.migu.utils.VDSDUtil;
import com.garnetix.migu.widget.CustomListView;
import com.garnetix.migu.widget.MyGridView;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Touches on the decor view come in through onTouch and go to a GestureDetector, which drives the
 * full-screen seek, volume and brightness gestures.
 */
public class VODSmallPlayerActivity extends BaseActivity implements View.OnTouchListener {
    private final String TAG = "VODSmallPlayerActivity";
    /**
     * Built in initView around GestureListener; onTouch feeds it every event the decor view
     * receives.
     */
    private GestureDetector mGesture;

    private AudioManager mAudioManager;

    /**
     * 播放
     */
    private SystemPlayer mMediaPlayer;
    /**
     * 播放进度
     */
    private SeekBar seekbar;
    /**
     * Set by pause and cleared by resume. resume calls start only while it is true, and
     * surfaceChanged uses it to decide whether to re-arm the timers.
     */
    private boolean mPause;
    /**
     * Read in onResume: when the user had paused, or the series had finished, returning to the
     * screen leaves playback paused.
     */
    private boolean mStayPaused;
    /**
     * Set in onPause before the ad messages are removed, so it is true only when an image ad
     * countdown was still queued.
     */
    private boolean advImagePending;

    /**
     * The collect button shows the favourite state through updateCollectUI; rb selects the episode
     * tab at start.
     */
    private RadioButton rb, fullscrern_collect_btn;
    private RadioGroup demand_radio_group;
    /**
     * One page per tab; mGroupChangeListener keeps exactly one of them visible for a known tab id.
     */
    private ScrollView movie_check, movie_abstract, movie_recomend;
    /**
     * circum_play lists the related media (mediaList), and check_radiogroup lists the episodes for
     * any video type other than "2".
     */
    private CustomListView circum_play, check_radiogroup;
    private MyGridView demand_grid;
    private RelativeLayout check_rl;
    private TextView check_replay, check_more, actor_tv, director_tv;
    /**
     * Grid adapter for video type "2". It is created in the detail listener and also set on the
     * full-screen grid by updateFullscreenProgramList, so both grids show the same selection.
     */
    private DemandGridviewAdapter mAdapter;

    /**
     * 播放/暂停按钮
     */
    private ImageButton playPause;
    /**
     * 退出按钮
     */
    private TextView back, tv_name;
    /**
     * 切换全屏按钮
     */
    private ImageView changeScrean;
    /**
     * 播放控制栏
     */
    private RelativeLayout vod_control;

    /**
     * Filled by updateSeekBar with DateUtil.generateTime text for position and duration.
     */
    private TextView current_time, total_time;

    /**
     * Hidden in full screen and shown again in the window by setLayoutVisibility.
     */
    private LinearLayout vod_bottom;

    // 区域布局
    private View itemSurfaceLayout;
    // 手机屏幕的宽和高
    private int screenWidth, screenHeight;
    /**
     * 9/16 of the shorter screen side, set once in initSurface; changeWindow restores the video
     * area to this height.
     */
    private int surfaceHeight;
    // 主保存接口
    private SurfaceHolder mSurfaceHolder;
    /**
     * Its holder is where mHolderCallback builds the player; without a created surface no playback
     * can start.
     */
    private SurfaceView mSurfaceView;
    /**
     * Set by changeFullScreen and cleared by changeWindow. It gates the gestures, the volume and
     * brightness overlays, the lock control and the back key.
     */
    private boolean isFullScreen;
    private View mBufferingIndicator;// 缓冲loading
    /**
     * Holds the fromUser flag of the last progress change; onStopTrackingTouch reports "seeking"
     * to the tracker only when it is true.
     */
    private boolean userSeek;
    /**
     * When checked, the controller hides and the orientation is fixed to landscape; unchecking
     * restores sensor rotation.
     */
    private ToggleButton mLock;

    /**
     * Period in ms of the seek bar refresh and the stall watchdog ticks.
     */
    private final static int UPDATE_TIME = 1000;
    /**
     * Message id of the stall watchdog that polls the player position each second.
     */
    private final static int REFRESH_PROGRESS = 190;
    private TextView fullscreen_tv_name, fullscreen_time;
    private ImageView image_battery, image_network;
    private TextView mVolumeProgress, mBrightnessProgress;
    /**
     * Full-screen overlay views; showController and the two controller swaps set their visibility.
     */
    private View fullscreen_right_window, fullscreen_select_ll, fullscreen_left_control, adv_control;
    private View fullscreen_volume_control, fullscreen_brightness_control;
    /**
     * List adapter for series that are not type "2"; NEXTPLAY moves its selection to the new
     * episode.
     */
    private DemandListviewAdapter demandListviewAdapter;

    /**
     * 最大声音
     */
    private int mMaxVolume = 0;
    /**
     * 当前声音
     */
    private int mCurrentVolume = 0;
    /**
     * 屏幕最大亮度
     */
    private int mMaxBrightness = 255;
    /**
     * 屏幕最低亮度
     */
    private int mMinBrightness = 0;
    /**
     * 当前亮度
     */
    private int mCurrentBrightness = 0;

    // 更新进度条
    public static final int MSG_UPDATE_SEEKBAR = 0;

    // 显示和隐藏控制栏
    public static final int MSG_SHOW_CONTROLLER = 1;
    /**
     * Posted with a delay by hideController, so the controller disappears a few seconds after it
     * was last shown.
     */
    public static final int MSG_HIDE_CONTROLLER = 2;
    /**
     * Once-per-second accounting tick that counts played seconds and saves them with the traffic
     * delta.
     */
    private static final int MSG_PLAY_TIMES = 11;

    // 隐藏控制栏时间,单位:ms
    public static final int CONTROLLER_DELAY_HIDE_TIME = 3 * 1000;

    // 显示和隐藏音量
    public static final int MSG_HIDE_VOLUME = 3;
    /**
     * arg1 carries the volume as a percent of the stream maximum.
     */
    public static final int MSG_UPDATE_VOLUME = 4;

    // 显示和隐藏亮度
    public static final int MSG_HIDE_BRIGHTNESS = 5;
    /**
     * arg1 carries the brightness as a percent of 255.
     */
    public static final int MSG_UPDATE_BRIGHTNESS = 6;
    /**
     * obj holds the downloaded ad bitmap, or null when there is no SD card or the download failed;
     * either way it starts the play path.
     */
    public static final int MSG_UPDATE_ADV = 7;
    //
    public static final int MSG_SHOW_ADV_IMAGE = 8;
    /**
     * Countdown tick while a video ad plays; offsetTime is worked out from the player position.
     */
    public static final int MSG_SHOW_ADV_VIDEO = 9;
    /**
     * Handled by calling resume.
     */
    public static final int MSG_RESUME_PLAY_VIDEO = 10;

    /**
     * Full-screen episode list adapter for series that are not type "2"; created in
     * updateFullscreenProgramList only when childList is non-null.
     */
    private FullscreenProgramListAdapter fullVodAdapter;
    private ListView fullscreen_program_list;
    private GridView fullscreen_gridview;
    /**
     * Posted once from dealLogicAfterInitView. It shares the value 3 with MSG_HIDE_VOLUME, so when
     * it arrives the handler runs that case.
     */
    protected static final int MSG_REQUEST = 3;

    /**
     * 首次全屏播放时的提示界面
     */
    private RelativeLayout mFirstRunView;

    /**
     * Banner image filled by initLocal; its tag holds the ad id, and a click opens BuyLLBActivity.
     */
    private ImageView vod_adv_img;
    /**
     * Countdown text written by showAdv, zero-padded below ten.
     */
    private TextView advOffsetTime;
    /**
     * Shows the downloaded image ad bitmap, or nothing when the download did not succeed.
     */
    private ImageView advImage;

    /**
     * The item passed in by the intent, or null. setRecordEpisode creates one when needed, a
     * related-video tap replaces it, and onStop saves it as the watch record.
     */
    private ChannelBean channelBean;
    /**
     * Tracking path from the intent with the title appended; the detail response rebuilds it from
     * the extra.
     */
    private String videoWebChannel;
    /**
     * Current play url. playVideo rewrites it with the url it actually plays, and the retries and
     * reloads replay it.
     */
    private String url;
    private TextView tv_intro_title, tv_intro_playtimes, tv_intro_putontime, tv_intro_director, tv_intro_actor;
    /**
     * Related media from the detail response, shown in circum_play.
     */
    private List<ChannelBean> mediaList;
    /**
     * Taken from channelBean or from the intent. A related-video tap replaces it, and it is the
     * key for the play-time report.
     */
    private String mediaId;
    /**
     * Detail of the current media; its video type "2" selects the grid layout over the list.
     */
    private MediaDetailBean mediaDetail;
    /**
     * Episodes of the current media; prePos indexes into it.
     */
    private List<MediaDetailChildBean> childList;
    /**
     * Extra entries shown after the episodes in the adapters; demandItemClick indexes it at
     * position minus childList.size().
     */
    private List<ChannelMediaChildBean> mediaChildList;
    /**
     * Resume position in ms. onPrepared seeks to it when it is nonzero, the watchdog keeps it
     * current while no ad is shown, and onStop saves it.
     */
    private int mLastWatchTime;
    /**
     * Seconds left in the ad countdown, shown by showAdv.
     */
    private int offsetTime;
    /**
     * Raw "level" extra from the battery broadcast, 0 when absent; updateBatteryState maps it to
     * an icon.
     */
    private int mBatteryLevel;
    /**
     * Speed sampling task run by timer; getBytes replaces it each time the player is rebuilt.
     */
    private TimerTask task;
    /**
     * Source of the login and exit-alert flags that decide whether leaving shows showAlert.
     */
    private SharedPrefHelper spf;
    /**
     * Intent extra used as the tracker tag, the favourite tag and the watch record's video type.
     */
    private String videoTag;
    /**
     * Duration in ms saved by updateSeekBar; onStopTrackingTouch needs it to turn a percent back
     * into a position.
     */
    private int mDuration;
    /**
     * Position in ms last read by updateSeekBar.
     */
    private int curTime;
    /**
     * Runs showNetSpeed on its own thread; the result reaches the TextView through a SHOWBYTE
     * message, so the view is changed on the main thread.
     */
    private Timer timer;

    /**
     * Favourite record stored in the "collect" database and keyed by mediaId; its title and url
     * follow the current media.
     */
    private UserBean userBean;

    private final String NETWORK_DISCONNECT = "网络已断开，无法播放";
    /**
     * Both dialogs are closed by MSG_PLAY_TIMES once the player is playing again.
     */
    private Dialog reLoadDialog;
    private Dialog noNetDialog;

    /**
     * Position seen on the previous watchdog tick; the same position on two ticks counts as a
     * stall.
     */
    private int finalIndex = 0;
    /**
     * Count of consecutive stalled ticks. Ten with a started stream trigger a reload, and
     * hideBufferingIndicator or progress resets it.
     */
    private int secdIndex = 0;
    /**
     * Position in ms read one second after prepare and after each seek. The exit alert needs it
     * above 0, and updateSeekBar uses it when the position passes the duration.
     */
    private int preTime = 0;
    /**
     * Shared with onInfo: the first buffering report after each playVideo is not sent to the
     * tracker.
     */
    private boolean isStart = true;// 记录第一次进行缓冲时
    /**
     * Makes the next watchdog tick skip its check once, because a seek jumps the position.
     */
    private boolean isSeeking;// 记录是否进行seek操作

    /**
     * Retry message, posted 5 s after a failed setDataSource or a player error.
     */
    private final int ONERROR = 10000;
    /**
     * One second after onPrepared, it reads the position into preTime.
     */
    private final int GETPRETIME = 7001;
    /**
     * Auto-advance message, posted one second after a completion.
     */
    private final int NEXTPLAY = 1000;
    /**
     * Carries the formatted download speed for the buffering text.
     */
    private final int SHOWBYTE = 108;
    /**
     * True between onResume and onStop; buffering is reported to the tracker only while it holds.
     */
    private boolean isTop;// 记录front和back
    /**
     * Set by onError and cleared by onPrepared; while it is set, a completion does not advance to
     * the next episode.
     */
    private boolean isError = false;
    /**
     * Set from the ad response. While it is true, play goes through playAdv, so later calls to
     * play, such as episode taps, show the ad first.
     */
    private boolean isHaveAdv = false;
    /**
     * Set after a related-video tap, so the detail response for the new media zeroes the resume
     * position.
     */
    private boolean isPlayCircum = false;
    /**
     * Cleared when connectivity is lost; the next connected broadcast replays the current url only
     * when it was cleared.
     */
    private boolean isNetConnect = true;

    /**
     * Created in setContentLayout; beginGSTracker opens a play session from it for each new video.
     */
    private VideoTracker tracker;
    /**
     * Describes the video to the tracker; every session opened in beginGSTracker reads it.
     */
    private VideoInfo videoInfo;
    /** SDK的播放对象. */
    private VodPlay vodPlay;
    /**
     * Static reference set in dealLogicBeforeInitView, so other code can reach the live screen.
     */
    public static VODSmallPlayerActivity instance = null;
    /**
     * Network class sent with play-time reports: "1" on WiFi, and mobile subtypes mapped by
     * mReceiver.
     */
    private String netId = "1";

    /**
     * App traffic baseline. Reports send the difference divided by 1024, and sendDataToServer
     * moves the baseline forward.
     */
    private long lastTotalTraffic;
    /**
     * Holds play time and traffic between reports; McPlayTimesThread receives it.
     */
    private SharePreferenceUtil preferenceUtil;
    /**
     * Previous total received count for the speed sample, in the unit getTotalRxBytes returns.
     */
    private long lastTotalRxBytes = 0;
    /**
     * Wall-clock time of the previous speed sample, used as the divisor interval.
     */
    private long lastTimeStamp = 0;

    /**
     * Resumes unless the user or the end of the series had left playback paused, and re-posts ad
     * countdowns that onPause stopped.
     */
    @Override
    protected void onResume() {
        // pause in onPause always set mPause, so resume here calls start on the player.
        if (!mStayPaused) {
            resume();
        }
        super.onResume();
        // Re-enables buffering reports to the tracker, which onStop turned off.
        isTop = true;
        System.out.println("调用=========>>>onResume前台" + advType);
        // Paired with MobileAppTracker.onPause in onPause for page timing.
        MobileAppTracker.onResume(this);
        // onPause removes the ad countdown messages. They are re-posted here so an ad interrupted
        // by going to the background continues. An empty advType, meaning no ad was received,
        // posts nothing, and an image ad that had ended is not posted again.
        if (advImagePending && advType.equals("1")) {
            // The url goes in msg.obj, and the countdown plays it when it reaches zero; offsetTime
            // kept its value, so the countdown goes on from where it stopped.
            sendAdvMessage(MSG_SHOW_ADV_IMAGE, url, 1000);
        } else if (advType.equals("2")) {
            // The video ad countdown recomputes offsetTime from the player position, so it needs
            // no stored value.
            sendAdvMessage(MSG_SHOW_ADV_VIDEO, null, 1000);
        }
        // Tells the tracker session the video is visible again; onPause hides it.
        if (null != vodPlay) {
            vodPlay.setVisibility(true);
        }
    }

    /**
     * Records what to restore, pauses, and stops every timed chain so nothing plays or counts in
     * the background.
     */
    @Override
    protected void onPause() {
        // Must come before pause, which sets mPause to true in every case and would make a paused
        // screen look the same as a playing one.
        mStayPaused = mPause || isRealCom;
        // Read before the removals below, which would otherwise always make it false.
        advImagePending = mHandler.hasMessages(MSG_SHOW_ADV_IMAGE);
        pause();
        System.out.println("调用=========>>>onPause后台");
        super.onPause();
        // Stops the watchdog and the accounting tick; surfaceChanged when not paused, the play
        // button or a reconnect posts them again.
        mHandler.removeMessages(REFRESH_PROGRESS);
        mHandler.removeMessages(MSG_PLAY_TIMES);
        mHandler.removeMessages(MSG_SHOW_ADV_IMAGE);
        mHandler.removeMessages(MSG_SHOW_ADV_VIDEO);
        // A fresh stall count, so time spent in the background does not count towards a reload.
        secdIndex = 0;

        MobileAppTracker.onPause(this, "小屏点播");
        if (null != vodPlay) {
            vodPlay.setVisibility(false);
        }
    }

    @Override
    protected void onDestroy() {
        // Both receivers were registered in dealLogicBeforeInitView and are unregistered exactly
        // here.
        unregisterReceiver(batteryReceiver);
        unregisterReceiver(mReceiver);
        mHandler.removeMessages(ONERROR);
        // Stops the speed sampling thread so it no longer posts to the handler.
        if (timer != null) {
            timer.cancel();
        }
        // stop resets the player before release frees it; after this the player must not be used.
        stop();
        release();
        // Reports the accumulated playTime for the current mediaId, and only when at least one
        // second was counted.
        sendDataToServer(mediaId);

        // Closes the tracker session that beginGSTracker opened.
        if (null != vodPlay) {
            vodPlay.onStateChanged("stopped");
            vodPlay.endPlay();
        }
        super.onDestroy();
    }

    /**
     * Sets the layout and creates the tracker and the login preferences that later steps read.
     */
    @Override
    public void setContentLayout() {
        setContentView(R.layout.demand_small_player);
        // Shared tracker instance; beginGSTracker opens a play session from it for each new video.
        tracker = VideoTracker.getInstance("GVD-XXXXXX", "GSD-XXXXXX", this);
        spf = SharedPrefHelper.getInstance(this);
    }

    /**
     * Reads the intent, fills the tracker's video description, registers the battery and network
     * receivers and starts the detail request.
     */
    @Override
    public void dealLogicBeforeInitView() {
        // Static handle to this screen, replaced by each new instance.
        instance = this;
        userBean = new UserBean();
        // May be absent; then only the mediaId extra is used and the url comes later from the
        // detail response.
        channelBean = (ChannelBean) getIntent().getSerializableExtra("channelBean");
        videoWebChannel = getIntent().getStringExtra("videoWebChannel");
        videoTag = getIntent().getStringExtra("videoTag");
        // Builds the tracker app label, for example "X" becomes "X(HD)_Android" on a tablet and
        // "X_Android" otherwise.
        String appName = getResources().getString(R.string.app_name);
        if (VDSDUtil.isTablet(this)) {
            appName = appName + "(HD)_" + "Android";
        } else {
            appName = appName + "_" + "Android";
        }
        // With a channelBean, the url, title, resume position and favourite record all come from
        // it.
        if (null != channelBean) {
            url = channelBean.getPlayUrl();
            String title = channelBean.getTitle();
            mLastWatchTime = channelBean.getWatchTime();
            userBean.setMediaId(channelBean.getMediaId());
            userBean.setPicImage(channelBean.getPicImage());
            userBean.setPlayUrl(url);
            userBean.setTitle(title);

            // Later replaced by the detail listener with the intent extra plus the detail title.
            videoWebChannel = videoWebChannel + "/" + title;

            mediaId = channelBean.getMediaId();
            videoInfo = new VideoInfo(mediaId);
            videoInfo.VideoOriginalName = title;// 视频名称
            videoInfo.VideoName = title;
            videoInfo.VideoUrl = url;
            videoInfo.VideoWebChannel = videoWebChannel;
            videoInfo.VideoTag = videoTag;
            videoInfo.extendProperty1 = appName;
            // App label plus app version, for example "X_Android_" followed by the version.
            videoInfo.extendProperty2 = appName + "_" + VDSDUtil.getVersion(this);
            videoInfo.extendProperty3 = VDSDUtil.getCurrentNetType(this);
            videoInfo.Cdn = "示例视讯";
        } else {
            // Here url is still null, so VideoUrl stays null in the tracker description.
            mediaId = getIntent().getStringExtra("mediaId");
            videoInfo = new VideoInfo(mediaId);
            videoInfo.VideoUrl = url;
            videoInfo.VideoTag = videoTag;
            videoInfo.extendProperty1 = appName;
            videoInfo.extendProperty2 = appName + "_" + VDSDUtil.getVersion(this);
            videoInfo.extendProperty3 = VDSDUtil.getCurrentNetType(this);
            videoInfo.Cdn = "示例视讯";
        }

        VideoTracker.setChip("Android" + Build.VERSION.RELEASE);// 处理器及版本
        VideoTracker.setMfrs(Build.MODEL);// 设备型号
        // The battery broadcast gives mBatteryLevel its value; the connectivity broadcast updates
        // netId and handles losing and regaining the network.
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        registerReceiver(mReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        // Without a mediaId no detail is requested, so childList stays null and the episode lists
        // stay empty.
        if (mediaId != null) {
            requestMedia(mediaId);
            userBean.setMediaId(mediaId);
        }

        // Baseline for the traffic reported with the play time.
        lastTotalTraffic = TrafficUtil.getAppTraffic(this, getApplication().getPackageName());
        preferenceUtil = new SharePreferenceUtil(this, userid, "2");
        preferenceUtil.readPlaytime(preferenceUtil);
    }

    /**
     * Sends the detail request on an async task; mOnCompleteListener receives the parsed
     * MediaDedailResponse or null.
     */
    private void requestMedia(String mediaId) {
        HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
        hat.execute(RequestMaker.getInstance().getMediaDetail(this, userid, mediaId));
        hat.setOnCompleteListener(mOnCompleteListener);
    }

    /**
     * Sends the pre-roll ad request; the result in mMediaAdvOnCompleteListener is what starts
     * playback.
     */
    private void requestMediaAdv(String advType) {
        HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
        hat.execute(RequestMaker.getInstance().getMediaAdv(this, userid, advType));
        hat.setOnCompleteListener(mMediaAdvOnCompleteListener);
    }

    /**
     * Sends the banner ad request; mVodCompleteListener shows the first entry, if any, in
     * vod_adv_img.
     */
    private void requestVodAdv(String aId) {
        HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
        hat.execute(RequestMaker.getInstance().getLLAdv(this, aId));
        hat.setOnCompleteListener(mVodCompleteListener);
    }

    /**
     * 初始化图片的大小位置
     */
    @SuppressLint("NewApi")
    private void initSurface() {
        // Sizes the video area to 16:9 of the shorter screen side.
        itemSurfaceLayout = findViewById(R.id.play_movie_fram);
        // 获得屏幕宽和高
        DisplayMetrics dm = new DisplayMetrics();
        // getRealMetrics includes the system bars, so the width is the full panel width.
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        // Takes the shorter side, so a start in landscape still gets the portrait width.
        if (screenWidth > screenHeight) {
            screenWidth = screenHeight;
        }

        // 设置SurfaceView的高度,宽度充满屏幕
        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) itemSurfaceLayout.getLayoutParams();
        // Integer math, for example 1080 * 9 / 16 = 607.
        surfaceHeight = screenWidth * 9 / 16;// 宽高比16:9
        System.out.println("surfaceHeight========>>>" + surfaceHeight + "::" + screenWidth + "::" + screenHeight);
        llParams.height = surfaceHeight;// 高度
        llParams.weight = -1;
        itemSurfaceLayout.setLayoutParams(llParams);// 设置布局
    }

    /**
     * Binds views and listeners. initSurface must run here, because changeWindow later restores
     * surfaceHeight.
     */
    @Override
    public void initView() {

        vod_adv_img = (ImageView) findViewById(R.id.vod_adv_img);
        vod_adv_img.setOnClickListener(this);

        // Sets surfaceHeight before any window or full-screen switch needs it.
        initSurface();

        mSurfaceView = (SurfaceView) findViewById(R.id.ott_video_view);

        mBufferingIndicator = findViewById(R.id.vod_buffering_indicator);
        // The buffering view holds the speed text that SHOWBYTE messages update.
        byteTxt = (TextView) mBufferingIndicator.findViewById(R.id.buffering_msg);
        fullscreen_tv_name = (TextView) findViewById(R.id.fullscreen_program_name);

        current_time = (TextView) findViewById(R.id.fullscreen_current_time);
        total_time = (TextView) findViewById(R.id.fullscreen_total_time);
        fullscreen_time = (TextView) findViewById(R.id.fullscreen_time);
        image_battery = (ImageView) findViewById(R.id.fullscreen_battery);
        image_network = (ImageView) findViewById(R.id.fullscreen_network);
        fullscreen_right_window = findViewById(R.id.fullscreen_right_window);
        fullscreen_select_ll = findViewById(R.id.fullscreen_select_ll);

        fullscreen_left_control = findViewById(R.id.fullscreen_left_control);
        fullscreen_volume_control = findViewById(R.id.fullscreen_volume_control);
        fullscreen_brightness_control = findViewById(R.id.fullscreen_brightness_control);
        adv_control = findViewById(R.id.ad_control);
        advImage = (ImageView) findViewById(R.id.ad_image);
        advOffsetTime = (TextView) findViewById(R.id.ad_offset_time);
        // Closing the ad layer leaves the screen entirely.
        findViewById(R.id.backADV).setOnClickListener(this);

        mVolumeProgress = (TextView) findViewById(R.id.fullscreen_volume_percent);
        mBrightnessProgress = (TextView) findViewById(R.id.fullscreen_brightness_percent);

        fullscreen_program_list = (ListView) findViewById(R.id.fullscreen_program_list);
        fullscreen_gridview = (GridView) findViewById(R.id.fullscreen_gridview);
        fullscrern_collect_btn = (RadioButton) findViewById(R.id.fullscreen_collect);
        seekbar = (SeekBar) findViewById(R.id.mediacontroller_seekbar);
        // One listener serves both seek bars; setFullScreenController and setWindowController swap
        // the seekbar field and attach it again.
        seekbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);

        mLock = (ToggleButton) findViewById(R.id.fullscreen_lock);
        // Lock state changes go to mOnCheckedChangeListener.
        mLock.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // The field points at the small-window button until full screen swaps it.
        playPause = (ImageButton) findViewById(R.id.play_pause);
        back = (TextView) findViewById(R.id.back);
        back.setOnClickListener(this);
        changeScrean = (ImageView) findViewById(R.id.change_large_screan);
        changeScrean.setOnClickListener(this);

        vod_control = (RelativeLayout) findViewById(R.id.vod_control);
        vod_bottom = (LinearLayout) findViewById(R.id.vod_bottom);

        check_replay = (TextView) findViewById(R.id.check_play);
        check_more = (TextView) findViewById(R.id.check_more);
        tv_name = (TextView) findViewById(R.id.vod_tv_name);
        demand_radio_group = (RadioGroup) findViewById(R.id.demand_radio_group);
        check_radiogroup = (CustomListView) findViewById(R.id.check_group);
        demand_grid = (MyGridView) findViewById(R.id.check_gridview);

        if (null != channelBean) {
            setVideoTitle(channelBean.getTitle());
        }

        rb = (RadioButton) findViewById(R.id.radio_check);
        // Starts on the episode tab.
        rb.setChecked(true);
        check_rl = (RelativeLayout) findViewById(R.id.check_rl);
        circum_play = (CustomListView) findViewById(R.id.circum_play);
        // Not focusable, so the list does not take focus inside its scroll view.
        circum_play.setFocusable(false);
        movie_check = (ScrollView) findViewById(R.id.movie_check);
        movie_abstract = (ScrollView) findViewById(R.id.movie_abstract);
        movie_recomend = (ScrollView) findViewById(R.id.movie_recomend);
        mGesture = new GestureDetector(this, new GestureListener());
        // Sends the window's touches to the gesture detector through onTouch.
        getWindow().getDecorView().setOnTouchListener(this);

        director_tv = (TextView) findViewById(R.id.director_tv);
        actor_tv = (TextView) findViewById(R.id.actor_tv);
        tv_intro_title = (TextView) findViewById(R.id.intro_title);
        tv_intro_playtimes = (TextView) findViewById(R.id.intro_playtime);
        tv_intro_putontime = (TextView) findViewById(R.id.intro_putontime);
        tv_intro_director = (TextView) findViewById(R.id.intro_director);
        tv_intro_actor = (TextView) findViewById(R.id.intro_actor);

        mFirstRunView = (RelativeLayout) findViewById(R.id.first_tips);
        // Reads the stream volume and posts its percent; writing the same value back leaves the
        // volume as it was.
        initVolume();
        // Reads the system brightness, which is -1 when it cannot be read.
        initBrightness();
    }

    /**
     * Attaches the surface callback that creates the player, then starts the ad requests that lead
     * to the first play.
     */
    @Override
    public void dealLogicAfterInitView() {
        demand_radio_group.setOnCheckedChangeListener(mGroupChangeListener);
        mSurfaceHolder = mSurfaceView.getHolder();
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        mSurfaceHolder.setKeepScreenOn(true);
        // The player is created only in surfaceCreated, so any playVideo call before that returns
        // without playing.
        mSurfaceHolder.addCallback(mHolderCallback);

        mHandler.sendEmptyMessageAtTime(MSG_REQUEST, 3 * 1000);
        // Its result decides whether an ad plays before the video or the video plays at once.
        requestMediaAdv("0");
        requestVodAdv("28");
    }

    /**
     * Keeps the small and full-screen titles the same.
     */
    private void setVideoTitle(String title) {
        tv_name.setText(title);
        fullscreen_tv_name.setText(title);
    }

    /**
     * Entry point for a user-chosen or first play: empty urls are ignored, and when an ad is
     * configured it plays first.
     */
    private void play(String url, boolean isHasUrl, int orderNum) {
        if (url == null || url.equals("")) {
            return;
        }
        if (isHaveAdv) {
            // The image ad's countdown plays episode prePos when it ends.
            prePos = orderNum;
            playAdv(url);
        } else {
            System.out.println("play orderNum======>>>" + prePos);
            // playVideo plays this url as episode orderNum because isHasUrl is passed through.
            playVideo(url, false, orderNum, isHasUrl);
        }

    }

    /**
     * Starts the configured ad. An image ad starts a countdown that plays url at its end; a video
     * ad plays advPath as a normal stream.
     */
    private void playAdv(String url) {
        // While true the seek bar is disabled, tapping does not show controls, a reconnect does
        // not replay, and onStop does not save a record.
        isPlayAdv = true;
        if (advType.equals("1")) {// 图片
            // Countdown length in whole seconds from the ad response, 15 when the response did not
            // change it.
            offsetTime = advTime;
            sendAdvMessage(MSG_SHOW_ADV_IMAGE, url, 0);
        } else if (advType.equals("2")) {// 视频
            offsetTime = advTime;
            sendAdvMessage(MSG_SHOW_ADV_VIDEO, url, 0);
            System.out.println("playAdv orderNum======>>>" + prePos);
            // url becomes advPath; when that stream completes, NEXTPLAY sees url equal to advPath,
            // keeps prePos and plays the chosen episode.
            playVideo(advPath, true, prePos, false);
        }
    }

    /**
     * Resets and prepares the player for one url; onPrepared then starts it. Does nothing without
     * a player or a network connection.
     */
    private void playVideo(String url, boolean isPlayAdv, int orderNum, boolean isHasUrl) {
        if (mMediaPlayer == null) {
            return;
        }
        if (!NetworkUtil.isConnectionAvailable(this)) {
            return;
        }
        // stop() clears isPlayAdv and resets the player so setDataSource can be called again;
        // mLastWatchTime stays, so onPrepared resumes there.
        stop();
        // Stays visible until onPrepared, buffering end or progress hides it.
        showBufferingIndicator();
        // The first buffering report for this stream is skipped.
        isStart = true;
        // An episode played again ends the finished state, so the play button resumes it.
        isRealCom = false;

        // Chooses the url: after a watchdog reload, or with an ad or an explicit url, the given
        // url is used and orderNum becomes prePos; otherwise the episode at prePos in childList is
        // played and the url argument is ignored.
        if (isRePlay) {
            prePos = orderNum;
            this.url = url;
            isRePlay = false;
        } else if (isPlayAdv || isHasUrl) {
            prePos = orderNum;
            this.url = url;
        } else {
            // Needs childList loaded and prePos inside it; NEXTPLAY checks both before it arrives
            // here. For example prePos 3 plays episode 3.
            this.url = childList.get(prePos).getPlayUrl();
        }

        try {
            // Valid only after the reset in stop has returned the player to its idle state.
            mMediaPlayer.setDataSource(this.url);
            // Returns at once; onPrepared seeks to the resume point and starts.
            mMediaPlayer.prepareAsync();
            setScreanOn();
            // Stays false until the first accounting tick sees the player playing; until then the
            // watchdog uses its first-load check and ONERROR retries.
            isPlaySuccess = false;
        } catch (Exception e) {
            e.printStackTrace();
            System.out.println("playVideo orderNum======>>>" + prePos);
            isPlaySuccess = false;
            // Retries the same url in 5 s; ONERROR plays again only when nothing has played in
            // between.
            mHandler.sendEmptyMessageDelayed(ONERROR, 5000);
        }
    }

    /**
     * Clears everything tied to the current stream: seek bar refresh, ad countdowns, the
     * accounting tick, the ad layer and the controller. The watchdog, NEXTPLAY and ONERROR
     * messages are left queued.
     */
    private void stop() {
        seekbar.setProgress(0);
        mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
        mHandler.removeMessages(MSG_SHOW_ADV_IMAGE);
        mHandler.removeMessages(MSG_SHOW_ADV_VIDEO);
        mHandler.removeMessages(MSG_PLAY_TIMES);
        showAdv(false);
        hideBufferingIndicator();
        showController(false);
        isPlayAdv = false;
        if (mMediaPlayer != null) {
            // stop then reset returns the player to idle, so playVideo can set a new source.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
        }
    }

    /**
     * Frees the player but leaves the field set; onError nulls it itself before rebuilding.
     */
    private void release() {
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
    }

    /**
     * Pauses only a playing player, but always marks the state paused and shows the play icon, so
     * the next resume calls start.
     */
    private void pause() {
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                Log.d("Debug", "pause");
                mMediaPlayer.pause();
                hideBufferingIndicator();
                if (null != vodPlay) {
                    // Reported to the tracker only when a real pause happened.
                    vodPlay.onStateChanged("paused");
                }
            }
        }
        mPause = true;
        playPause.setImageResource(R.drawable.play);
    }

    /**
     * Starts the player only after a pause; the icon and flag are updated either way.
     */
    private void resume() {
        if (mMediaPlayer != null && mPause == true) {
            Log.d("Debug", "resume");
            mMediaPlayer.start();
        }
        playPause.setImageResource(R.drawable.pause);
        mPause = false;
    }

    private void setScreanOn() {
        // Keeps the display on while this window shows, alongside the surface holder's
        // keep-screen-on flag.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Handles taps on the back, play, full-screen, episode, favourite, ad-close and banner views.
     */
    @Override
    public void onClickEvent(View view) {
        switch (view.getId()) {
            case R.id.back:
                boolean isLogin = spf.getIsLogin();
                boolean isAlert = spf.getIsExitAlert();
                // The alert appears only for a user who is not logged in, has not turned it off
                // and has played past the first second; otherwise the screen closes.
                if (!isLogin && isAlert && preTime > 0) {
                    showAlert();
                } else {
                    finish();
                }
                break;
            case R.id.play_pause:
            case R.id.fullscreen_play_pause:
                // Pausing also stops the watchdog and the accounting tick, so paused time is
                // neither counted nor treated as a stall.
                if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                    pause();
                    mHandler.removeMessages(REFRESH_PROGRESS);
                    mHandler.removeMessages(MSG_PLAY_TIMES);
                } else {
                    // After the last episode NEXTPLAY left prePos one past the end, so it steps
                    // back and the last episode restarts from 0; for example with 10 episodes
                    // prePos goes from 10 to 9.
                    if (isRealCom) {
                        prePos -= 1;
                        playVideo(url, false, prePos, false);
                        isRealCom = false;
                    } else {
                        resume();
                    }
                    // Both chains start again whichever branch ran.
                    mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, 1000);
                }
                break;
            case R.id.change_large_screan:
                // This button only enters full screen; the full-screen back button leaves it.
                if (!isFullScreen) {
                    changeFullScreen(false);
                }
                break;
            case R.id.fullscreen_back:
                // Forces portrait and restores the small window and its controls.
                changeWindow(false);
                break;
            case R.id.fullscreen_select_program:
                fullscreen_right_window.setVisibility(View.VISIBLE);
                fullscreen_select_ll.setVisibility(View.VISIBLE);
                // Re-shows the controller, which also restarts its hide delay.
                sendUpdateMessage(MSG_SHOW_CONTROLLER);
                break;
            case R.id.fullscreen_collect:
                fullscreen_right_window.setVisibility(View.GONE);
                fullscreen_select_ll.setVisibility(View.GONE);
                sendUpdateMessage(MSG_SHOW_CONTROLLER);
                // Toggles the favourite in the database and updates the button text.
                updateCollectDB();
                break;
            case R.id.backADV:
                finish();
                break;
            // No break here, so the case falls into default, which only breaks.
            case R.id.vod_adv_img:
                Intent intent = new Intent(this, BuyLLBActivity.class);
                startActivity(intent);
            default:
                break;
        }
    }

    /**
     * Back in full screen returns to the window instead of leaving. In the window it follows the
     * same alert rule as the back button, and every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (isFullScreen) {
                    changeWindow(false);
                } else {
                    boolean isLogin = spf.getIsLogin();
                    boolean isAlert = spf.getIsExitAlert();
                    if (!isLogin && isAlert && preTime > 0) {
                        showAlert();
                    } else {
                        handled = super.onKeyDown(keyCode, event);
                    }
                }
                break;
            default:
                handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    /**
     * 选集、简介、推荐页签切换
     */
    private RadioGroup.OnCheckedChangeListener mGroupChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // An id not in the three branches leaves the pages as they are.
            if (checkedId == R.id.radio_check) {
                movie_check.setVisibility(View.VISIBLE);
                movie_abstract.setVisibility(View.GONE);
                movie_recomend.setVisibility(View.GONE);
            } else if (checkedId == R.id.radio_abstracts) {
                movie_check.setVisibility(View.GONE);
                movie_abstract.setVisibility(View.VISIBLE);
                movie_recomend.setVisibility(View.GONE);
            } else if (checkedId == R.id.radio_recommend) {
                movie_check.setVisibility(View.GONE);
                movie_abstract.setVisibility(View.GONE);
                movie_recomend.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Used by both the small grid and the full-screen grid, which share mAdapter; the clicked
     * position goes to demandItemClick.
     */
    public AdapterView.OnItemClickListener fullscreenGridListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DemandGridviewAdapter adapter = (DemandGridviewAdapter) parent.getAdapter();
            demandItemClick(position, adapter);
        }
    };

    /**
     * Used by the small episode list; selection and playback run through demandItemClick.
     */
    public AdapterView.OnItemClickListener demandListItemListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            DemandListviewAdapter adapter = (DemandListviewAdapter) parent.getAdapter();
            demandItemClick(position, adapter);
        }
    };

    /**
     * 视频下载速率显示
     */
    private TextView byteTxt;
    /**
     * Created on the main thread, so every message runs there; background threads such as the
     * speed timer and the image download post to it.
     */
    private Handler mHandler = new Handler() {
        // Last position read by the watchdog, in ms.
        private int indexInt;

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_UPDATE_SEEKBAR:
                    updateSeekBar(preTime);
                    removeMessages(MSG_UPDATE_SEEKBAR);
                    // Removing before re-posting keeps one refresh chain, even when onPrepared and
                    // onSeekComplete each send a message.
                    sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR, UPDATE_TIME);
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
                    // arg1 is the percent computed in updateVolume.
                    mVolumeProgress.setText(msg.arg1 + "%");
                    break;
                case MSG_HIDE_BRIGHTNESS:
                    showBrightness(false);
                    break;
                case MSG_UPDATE_BRIGHTNESS:
                    mBrightnessProgress.setText(msg.arg1 + "%");
                    break;
                case MSG_UPDATE_ADV:
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // A null bitmap from a failed download or a missing SD card clears the image.
                    advImage.setImageBitmap(bitmap);
                    System.out.println("playVideo============>>>play MSG_UPDATE_ADV" + videoWebChannel);
                    // isHaveAdv is true here, so play starts the image countdown with url as the
                    // video to play afterwards.
                    play(url, true, prePos);
                    // Opens the tracker session for the video that the countdown will start.
                    beginGSTracker();
                    break;
                // Image ad countdown. offsetTime drops by one per one-second message, so advTime
                // 15 shows for about 15 seconds. At 0, the main video in msg.obj is played as
                // episode prePos and the tracker session begins.
                case MSG_SHOW_ADV_IMAGE:
                    if (offsetTime > 0) {
                        showAdv(true);
                        offsetTime--;
                        // Re-posts the activity's url field, which the last tick plays.
                        sendAdvMessage(MSG_SHOW_ADV_IMAGE, url, 1000);
                    } else {
                        String url = (String) msg.obj;
                        showAdv(false);
                        isPlayAdv = false;
                        System.out.println("MSG_SHOW_ADV_IMAGE orderNum======>>>" + prePos);
                        // isHasUrl is true, so this url is played as episode prePos.
                        playVideo(url, false, prePos, true);
                        beginGSTracker();
                        // Drops any tick queued after this one, so the video does not start twice.
                        mHandler.removeMessages(MSG_SHOW_ADV_IMAGE);
                    }
                    break;
                case MSG_SHOW_ADV_VIDEO:
                    // 广告已经播完
                    if (offsetTime == 0) {
                        showAdv(false);
                        mHandler.removeMessages(MSG_SHOW_ADV_VIDEO);
                    } else {
                        showAdv(true);
                        if (mMediaPlayer != null) {
                            // For example advTime 15 at 6,500 ms gives 15 - 6 = 9 seconds left.
                            offsetTime = advTime - (mMediaPlayer.getCurrentPosition() / 1000);
                        }
                        sendAdvMessage(MSG_SHOW_ADV_VIDEO, null, 1000);
                    }
                    break;
                case MSG_RESUME_PLAY_VIDEO:
                    resume();
                    break;
                // Stall watchdog, once a second. It runs only while childList is loaded and prePos
                // is inside it; otherwise the chain ends without re-posting.
                case REFRESH_PROGRESS:
                    mHandler.removeMessages(REFRESH_PROGRESS);
                    // 以下开始动态获取播放进度
                    if (null != childList && prePos < childList.size()) {
                        // No player right after onError; polling goes on until it is rebuilt.
                        if (mMediaPlayer == null) {
                            mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
                            return;
                        }
                        indexInt = mMediaPlayer.getCurrentPosition();
                        System.out.println("LY____________===========>>>" + isPlaySuccess);
                        // Before the first successful tick, position 0 counts as first loading;
                        // after more than 30 such ticks, about 31 s, the reload dialog appears and
                        // the chain stops.
                        if (indexInt == 0 && !isPlaySuccess) {// 首次加载长时间没有进度
                            if (fristBufferCount > 30) {
                                showReloadDalog();
                                fristBufferCount = 0;
                                return;
                            }
                            fristBufferCount++;
                            System.out.println("LY____________indexInt::::::::nnonononono" + fristBufferCount);
                            // No play time is counted while the first load hangs.
                            mHandler.removeMessages(MSG_PLAY_TIMES);
                            sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
                            return;
                        }
                        System.out.println("LY_________________indexInt::::::::" + indexInt);
                        // A seek jumps the position, so this tick is skipped instead of being
                        // compared.
                        if (isSeeking) {// 拖动时
                            isSeeking = false;
                            sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
                            return;
                        }
                        // 播放进度没有变化或为0时视为缓冲
                        if (indexInt == finalIndex || indexInt == 0) {

                            secdIndex++;

                            showBufferingIndicator();
                            // The first stalled tick after a new playVideo only uses up isStart,
                            // the same way the first buffering event does in onInfo.
                            if (isStart) {
                                isStart = false;
                            } else {
                                System.out.println("LY_________________secdIndex::::::::" + secdIndex);
                                if (isTop && null != vodPlay) {
                                    vodPlay.onStateChanged("buffering");
                                    System.out.println("调用=========>>>BUFFERING");
                                }
                            }
                        } else {// 进度有变化，保存上次播放时间

                            // While an ad is shown, the previous episode plays on beneath it;
                            // its position is no resume point for the tapped one.
                            if (adv_control.getVisibility() != View.VISIBLE) {
                                mLastWatchTime = indexInt;
                            }
                            // 播放状态
                            finalIndex = indexInt;
                            secdIndex = 0;
                            fristBufferCount = 0;
                            hideBufferingIndicator();
                            if (null != vodPlay) {
                                vodPlay.onStateChanged("playing");
                                System.out.println("调用=========>>>PLAYING");
                            }
                            // Extra posts are harmless: the accounting case removes pending copies
                            // before it re-posts.
                            mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, 1000);
                        }
                        // 连续缓冲10次后重新加载
                        if (secdIndex >= 10 && isPlaySuccess) {
                            System.out.println("LY________==========>>>>");
                            autoPlayCount++;
                            if (autoPlayCount > 3) {
                                mHandler.removeMessages(MSG_PLAY_TIMES);
                                showReloadDalog();
                                autoPlayCount = 0;
                                secdIndex = 0;
                                return;
                            }
                            // Makes playVideo take url as given and keep prePos.
                            isRePlay = true;
                            System.out.println("REFRESH_PROGRESS orderNum======>>>" + prePos);
                            playVideo(url, false, prePos, true);
                            secdIndex = 0;
                            sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
                            return;
                        }
                        sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
                    }
                    break;
                // Runs one second after a completion. After an episode, prePos moves forward to the
                // next one; after the video ad, the chosen episode plays. With no childList, or past
                // its end, the series is marked finished (isRealCom) and nothing is played.
                case NEXTPLAY: // 播放下一个
                    // Drops any duplicate posted by a second completion.
                    mHandler.removeMessages(NEXTPLAY);

                    Log.e("Debug", "LY_______NEXTPLAY:" + prePos);
                    // When the finished stream was not the video ad, the resume point is cleared
                    // and prePos moves on; after the ad, prePos stays on the chosen episode.
                    if (!advPath.equals(url)) {
                        mLastWatchTime = 0;
                        prePos++;
                    }
                    if (null == childList || prePos >= childList.size()) {
                        Toast.makeText(VODSmallPlayerActivity.this, "当前节目已播放完毕！", Toast.LENGTH_SHORT).show();
                        hideBufferingIndicator();
                        isRealCom = true;
                        changePlayPause();
                        return;
                    }
                    String title = childList.get(prePos).getTitle();
                    setVideoTitle(title);
                    // Keeps channelBean pointing at the episode now playing, so onStop records it.
                    setRecordEpisode(childList.get(prePos).getPlayUrl(), title);
                    // Type "2" has only the grid adapter; the other types need both list adapters,
                    // which the detail listener created.
                    if (mediaDetail.getVideoType().equals("2")) {
                        mAdapter.setSelectPosition(prePos);
                    } else {
                        fullVodAdapter.setSelectedPos(prePos);
                        demandListviewAdapter.setSelectPosition(prePos);
                    }
                    System.out.println("next orderNum======>>>" + prePos);
                    // isHasUrl is false, so playVideo plays childList entry prePos.
                    playVideo(url, false, prePos, false);
                    // The previous session ended in onCompletion, so a new one opens for the next
                    // episode.
                    beginGSTracker();
                    Toast.makeText(VODSmallPlayerActivity.this, "自动播放下一集...", Toast.LENGTH_SHORT).show();
                    break;
                case GETPRETIME:
                    mHandler.removeMessages(GETPRETIME);
                    // Makes preTime nonzero once a stream has played a moment, which allows the
                    // exit alert.
                    preTime = mMediaPlayer.getCurrentPosition();
                    break;
                case ONERROR:
                    mHandler.removeMessages(ONERROR);
                    // Retries only when no accounting tick has seen playback since the failure;
                    // isHasUrl replays the current url at prePos.
                    if (!isPlaySuccess) {
                        playVideo(url, false, prePos, true);
                    }
                    break;
                case MSG_PLAY_TIMES:
                    // Ticks once per second during real playback. playTime counts seconds played,
                    // the first tick marks the stream as successfully started, and the accumulated
                    // time and traffic delta are saved for the next report. This message always
                    // re-posts itself; only removeMessages in pause, stop, onPause, onStop, a
                    // network loss or the stall watchdog's reload dialog ends the chain.
                    mHandler.removeMessages(MSG_PLAY_TIMES);
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        playTime++;
                        isPlaySuccess = true;
                        isPlayAdv = false;
                        long nowTraffic = TrafficUtil.getAppTraffic(VODSmallPlayerActivity.this, VODSmallPlayerActivity.this.getApplication().getPackageName());
                        // Traffic since the last report divided by 1024, for example a difference
                        // of 2048 becomes 2.
                        long traffic = (nowTraffic - lastTotalTraffic) / 1024;
                        // Saves the running totals with netId and mediaId so the next report can
                        // send them.
                        preferenceUtil.editPlaytime(String.valueOf(playTime), String.valueOf(traffic), netId,
                                mediaId);
                        Log.d("xm", "mPlayer.isPlaying()  " + playTime);
                    }
                    mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, 1000);
                    // Re-arms the stall watchdog, which returns without re-posting in some
                    // branches, and closes any reload or no-network dialog while the player
                    // plays again.
                    mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, 1000);
                    if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                        if (null != reLoadDialog && reLoadDialog.isShowing()) {
                            reLoadDialog.dismiss();
                        } else if (null != noNetDialog && noNetDialog.isShowing()) {
                            noNetDialog.dismiss();
                        }
                    }
                    break;
                case SHOWBYTE:
                    mHandler.removeMessages(SHOWBYTE);
                    // The text is the buffering label followed by the speed from showNetSpeed.
                    byteTxt.setText("加载中..." + msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Watchdog reloads since the last reload dialog; above three the dialog replaces the reload.
     */
    private int autoPlayCount = 0;
    /**
     * False from each playVideo until an accounting tick sees the player playing.
     */
    private boolean isPlaySuccess = false;
    /**
     * Set by the watchdog just before it reloads, so playVideo uses url as given; playVideo clears
     * it.
     */
    private boolean isRePlay = false;
    /**
     * Index in childList of the current episode. After the last episode it can equal
     * childList.size(), which marks the end of the series.
     */
    private int prePos = 0;

    /**
     * 网络变化监听
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        // Handles connectivity changes: updates netId, replays after an outage, or stops the
        // timers and shows the no-network dialog.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo info = cwjManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    // 根据当前网络类型记录上报用的netId
                    if (cwjManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI) {
                        netId = "1";
                    } else if (cwjManager.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_MOBILE) {
                        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                        // LTE maps to "2", EDGE and HSDPA to "3", unknown to "0", and the listed
                        // and any other subtypes to "4". Connection types other than WiFi and
                        // mobile leave netId unchanged.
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
                    // Replays only after an outage and not during an ad. isHasUrl replays the
                    // current url, and onPrepared resumes at mLastWatchTime.
                    if (!isNetConnect && !isPlayAdv) {
                        System.out.println("onReceive orderNum======>>>" + prePos);
                        playVideo(url, false, prePos, true);
                        secdIndex = 0;
                        fristBufferCount = 0;
                        System.out.println("onReceive=========>>>>REFRESH_PROGRESS");
                        mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
                        mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, 1000);
                    }
                    // Set after the check, so only the first connected broadcast after an outage
                    // replays.
                    isNetConnect = true;
                    if (null != noNetDialog) {
                        noNetDialog.dismiss();
                    }
                } else {
                    // Stops counting and stall checks while offline, so the outage does not
                    // trigger reloads.
                    mHandler.removeMessages(REFRESH_PROGRESS);
                    mHandler.removeMessages(MSG_PLAY_TIMES);
                    isNetConnect = false;
                    showNoNetDalog();
                    Toast.makeText(VODSmallPlayerActivity.this, NETWORK_DISCONNECT, Toast.LENGTH_LONG).show();
                }
            }
        }
    };

    /**
     * 电量监听
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Default 0 when the extra is missing; the raw value goes to updateBatteryState.
            mBatteryLevel = intent.getIntExtra("level", 0);
        }
    };

    /**
     * Surface lifecycle; the player exists only from the first surfaceCreated on.
     */
    private SurfaceHolder.Callback mHolderCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            mSurfaceHolder = holder;
            // Creates the player only when none exists. onError nulls it and calls this method
            // directly to rebuild it with a fresh set of listeners.
            if (mMediaPlayer == null) {
                mMediaPlayer = new SystemPlayer(VODSmallPlayerActivity.this);
            }
            // The player draws into this holder; the listeners below wire up every playback event.
            mMediaPlayer.setDisplay(mSurfaceHolder);
            mMediaPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
            mMediaPlayer.setOnInfoListener(mOnInfoListener);
            mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mMediaPlayer.setOnErrorListener(mOnErrorListener);
            mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
            mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
            mMediaPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
            // Restarts the speed sampling timer for this player.
            getBytes();
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            // After a size or format change the timers follow the pause state: removed while
            // paused, re-posted otherwise.
            if (mPause) {
                mHandler.removeMessages(REFRESH_PROGRESS);
                mHandler.removeMessages(MSG_PLAY_TIMES);
            } else {
                mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
                mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, 1000);
            }
        }
    };

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Records whether the last change came from the user, for the seeking report.
            userSeek = fromUser;
            if (fromUser) {
                sendUpdateMessage(MSG_SHOW_CONTROLLER);
                // The next watchdog tick after a drag is skipped, and the watchdog stops during
                // the drag.
                isSeeking = true;
                mHandler.removeMessages(REFRESH_PROGRESS);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the seek bar refresh so it does not pull the thumb back while dragging;
            // onSeekComplete starts it again.
            mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (mDuration > 0) {
                // Maps percent back to ms. For example, 3,600,000 ms * 25 / 100 = 900,000 ms.
                int time = (int) ((long) mDuration * seekBar.getProgress() / 100);
                // onSeekComplete then updates preTime and restarts the seek bar refresh.
                mMediaPlayer.seekTo(time);
            }
            if (userSeek && null != vodPlay) {
                vodPlay.onStateChanged("seeking");
                System.out.println("调用=========>>>SEEKING");
            }
            System.out.println("onStopTrackingTouch=========>>>>REFRESH_PROGRESS");
            // Restarts the watchdog, which the drag stopped.
            mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
        }
    };

    private IMediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new IMediaPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
        }
    };

    /**
     * Reports buffering start and end, the MediaPlayer info codes 701 and 702, to the UI and the
     * tracker.
     */
    private IMediaPlayer.OnInfoListener mOnInfoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            Log.d("Debug", "onInfo what=" + what + " extra=" + extra);
            switch (what) {
                case 701:// 开始缓冲
                    // The first buffering after a new playVideo belongs to loading and is not
                    // reported.
                    if (isStart) {
                        isStart = false;
                    } else {
                        if (isTop && null != vodPlay) {
                            vodPlay.onStateChanged("buffering");
                        }
                        System.out.println("oninfo调用=========>>>BUFFERING");
                    }
                    showBufferingIndicator();
                    break;
                case 702:// 缓冲结束
                    hideBufferingIndicator();
                    // Reported only while the screen is in the foreground.
                    if (isTop && null != vodPlay) {
                        vodPlay.onStateChanged("playing");
                    }
                    break;
                default:
                    break;
            }
            // Every info event counts as handled.
            return true;
        }
    };

    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new IMediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(IMediaPlayer mp, int percent) {
            // Logs the buffer percent only.
            Log.d("xm", "onBufferingUpdate:" + percent);
        }
    };

    /**
     * Rebuilds the player after an error and schedules a retry of the current url in 5 s.
     */
    private IMediaPlayer.OnErrorListener mOnErrorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Log.e("Debug", "orderNum LY_______onError:" + isPlayAdv);
            // Keeps a completion that follows the error from posting NEXTPLAY; onPrepared clears
            // it.
            isError = true;
            System.out.println("onError orderNum======>>>" + prePos);
            // 重新创建播放器，5秒后重试
            release();
            mMediaPlayer = null;
            mHolderCallback.surfaceCreated(mSurfaceHolder);
            mHandler.sendEmptyMessageDelayed(ONERROR, 5000);
            // Returns false, so the error is not marked handled; if the player then reports
            // completion, isError stops the auto-advance.
            return false;
        }
    };

    /**
     * Starts a prepared stream at the resume point and starts the seek bar, preTime and tracker
     * updates.
     */
    private IMediaPlayer.OnPreparedListener mOnPreparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            Log.d("Debug", "onPrepared mLastWatchTime:" + mLastWatchTime);
            // A nonzero resume point in ms comes from the intent, the watchdog or onStop; a new
            // episode or related video sets it to 0 first.
            if (mLastWatchTime != 0) {
                mMediaPlayer.seekTo(mLastWatchTime);
            }
            mMediaPlayer.start();
            changePlayPause();
            hideBufferingIndicator();
            // Disabled while an ad plays, enabled otherwise.
            setSeekBarEnabled();
            // Starts the self-repeating seek bar refresh.
            mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
            mHandler.sendEmptyMessageDelayed(GETPRETIME, 1000);
            VodMetaInfo metaInfo = new VodMetaInfo();
            // Seconds by integer division, for example 3,600,500 ms gives 3600.
            metaInfo.videoDuration = mMediaPlayer.getDuration() / 1000;
            if (null != vodPlay) {
                vodPlay.endPerparing(true, metaInfo);
                vodPlay.onStateChanged("playing");
            }
            // Lets a later completion advance again.
            isError = false;
        }
    };

    private IMediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            // The position after a seek; updateSeekBar and the exit alert use it.
            preTime = mMediaPlayer.getCurrentPosition();
            mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
        }
    };

    /**
     * A normal completion ends the tracker session and posts NEXTPLAY one second later; a
     * completion after an error does nothing.
     */
    private IMediaPlayer.OnCompletionListener mOnCompletionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            Log.d("Debug", "LY_______onCompletion" + isError);
            if (!isError) {
                if (null != vodPlay) {
                    vodPlay.onStateChanged("stopped");
                    vodPlay.endPlay();
                }
                mHandler.sendEmptyMessageDelayed(NEXTPLAY, 1000);
            }
        }
    };

    /**
     * 前贴片广告请求结果
     */
    private HttpRequestAsyncTask.OnCompleteListener<Object> mMediaAdvOnCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<Object>() {
        // Handles the pre-roll ad response, which is what starts the first playback.
        @Override
        public void onComplete(Object result, String resultString) {
            System.out.println("onComplete==========>>>>" + result);
            // A non-null result means an ad is configured; null plays the video at once.
            if (result != null) {
                MediaAdvResponse advResponse = (MediaAdvResponse) result;
                MediaAdvBean mAdvBean = advResponse.advBean;
                advPath = mAdvBean.getAdvPath();
                advType = mAdvBean.getAdvType();
                // Whole seconds; a value that is not a decimal integer throws here.
                advTime = Integer.parseInt(mAdvBean.getAdvTime());
                isHaveAdv = true;
                if (advType.equals("1")) {
                    // Downloads the image on a pool thread; MSG_UPDATE_ADV then shows it and
                    // starts the countdown.
                    getPhotoFromServer(advPath);
                } else if (advType.equals("2")) {
                    // Plays the ad stream at once; the chosen episode follows through NEXTPLAY.
                    playAdv(advPath);
                }
            } else {
                isHaveAdv = false;
                System.out.println("playVideo============>>>play onComplete" + videoWebChannel);
                // With isHaveAdv false the video plays directly. A null or empty url makes play
                // return without playing.
                play(url, true, prePos);
                beginGSTracker();
            }
        }
    };

    /**
     * 点播详情请求结果
     */
    private HttpRequestAsyncTask.OnCompleteListener<Object> mOnCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<Object>() {
        // Handles the detail response: fills the intro texts, builds the episode grid or list,
        // picks the episode to resume, and updates the url, title and tracker description.
        @Override
        public void onComplete(Object result, String resultString) {
            if (result != null) {
                MediaDedailResponse detailResponse = (MediaDedailResponse) result;
                mediaDetail = detailResponse.mediaDetail;
                childList = detailResponse.childList;
                mediaList = detailResponse.mediaList;
                mediaChildList = detailResponse.mediaChildBeans;
                String videoTypeName = mediaDetail.getVideoTypeName();
                tv_intro_title.setText(detailResponse.mediaDetail.getTitle());
                tv_intro_playtimes.setText("播放次数:" + detailResponse.mediaDetail.getCollectionCount());
                tv_intro_putontime.setText(detailResponse.mediaDetail.getPublishDate());
                tv_intro_director.setText(detailResponse.mediaDetail.getDirector());
                tv_intro_actor.setText(detailResponse.mediaDetail.getActors());
                // Media type "13" switches the two label texts above director and actors.
                if (detailResponse.mediaDetail.getMtype() != null && detailResponse.mediaDetail.getMtype().equals("13")) {
                    director_tv.setText("主持：");
                    actor_tv.setText("嘉宾：");
                }
                if (null != mediaDetail && mediaDetail.getVideoType() != null) {
                    // Type "2" shows the episode grid; any other type shows the list.
                    if (mediaDetail.getVideoType().equals("2")) {
                        demand_grid.setVisibility(View.VISIBLE);
                        check_radiogroup.setVisibility(View.GONE);
                        // A count missing or "0" hides the whole episode section.
                        if (mediaDetail.getCollectionCount() != null && !mediaDetail.getCollectionCount().equals("0")) {
                            check_replay.setText("选集");
                            check_more.setText("更新至" + mediaDetail.getCollectionCount() + "集");
                            mAdapter = new DemandGridviewAdapter(VODSmallPlayerActivity.this, childList, mediaChildList);
                            demand_grid.setAdapter(mAdapter);
                            demand_grid.setOnItemClickListener(fullscreenGridListener);
                            // A resume position means a particular episode was passed in. That
                            // episode is highlighted by matching play urls instead of defaulting
                            // to the first, and becomes prePos, so the next one follows it.
                            if (mLastWatchTime != 0) {
                                for (int i = 0; i < childList.size(); i++) {
                                    if (channelBean.getPlayUrl().equals(childList.get(i).getPlayUrl())) {
                                        mAdapter.setSelectPosition(i);
                                        prePos = i;
                                        break;
                                    }
                                }
                            }
                        } else {
                            // No episode count, so the episode header and grid are hidden.
                            check_rl.setVisibility(View.GONE);
                        }
                    } else {
                        demand_grid.setVisibility(View.GONE);
                        if (null != childList && childList.size() > 0) {
                            demandListviewAdapter = new DemandListviewAdapter(VODSmallPlayerActivity.this, childList, mediaChildList);
                            check_radiogroup.setAdapter(demandListviewAdapter);
                            check_radiogroup.setOnItemClickListener(demandListItemListener);
                            check_radiogroup.setVisibility(View.VISIBLE);
                            check_replay.setText("专辑列表");
                            // With a resume point, the episode whose url matches channelBean's is
                            // selected and becomes prePos, as in the grid branch.
                            if (mLastWatchTime != 0) {
                                for (int i = 0; i < childList.size(); i++) {
                                    if (channelBean.getPlayUrl().equals(childList.get(i).getPlayUrl())) {
                                        demandListviewAdapter.setSelectPosition(i);
                                        prePos = i;
                                        break;
                                    }
                                }
                            } else {
                                // Without a resume point the first episode plays and prePos stays
                                // 0.
                                url = childList.get(0).getPlayUrl();
                            }
                        }
                    }
                }
                // Runs after mAdapter is built, so the full-screen grid gets the same adapter.
                updateFullscreenProgramList();
                if (null != mediaList && mediaList.size() > 0) {
                    // The related list is built only when the response has related media.
                    CircumPlayerListAdapter circumAdapter = new CircumPlayerListAdapter(VODSmallPlayerActivity.this, mediaList, videoTypeName);
                    circum_play.setAdapter(circumAdapter);
                    circum_play.setOnItemClickListener(circumItemPlayListener);
                }
                if (mediaId != null) {
                    String playUrl = mediaDetail.getPlayUrl();
                    String avdName = mediaDetail.getTitle();
                    userBean.setPicImage(mediaDetail.getPicImage());
                    userBean.setPlayUrl(playUrl);
                    userBean.setTitle(avdName);
                    // The detail url is used only when no url was set, which is the case when the
                    // screen opened with a mediaId alone.
                    if (TextUtils.isEmpty(url)) {
                        url = playUrl;
                    }
                    if (avdName != null) {
                        setVideoTitle(avdName);
                    }
                    videoInfo.VideoOriginalName = avdName;
                    videoInfo.VideoName = avdName;
                    // The title is appended to the incoming tracking channel path, for example "a"
                    // becomes "a/title".
                    videoWebChannel = getIntent().getStringExtra("videoWebChannel") + "/" + avdName;
                    // Built from the intent extra instead of the field, so repeated responses do
                    // not stack titles.
                    videoInfo.VideoWebChannel = videoWebChannel;
                    if (isPlayCircum) {
                        System.out.println("playVideo============>>>play updateFullscreenProgramList" + videoWebChannel);
                        // A related video starts from its beginning.
                        mLastWatchTime = 0;
                    }
                }
            }
        }
    };

    /**
     * 播放页广告请求结果
     */
    private HttpRequestAsyncTask.OnCompleteListener<Object> mVodCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<Object>() {
        // Shows the first banner ad, or hides the banner when the list is empty.
        @Override
        public void onComplete(Object result, String resultString) {
            if (result != null) {
                LLAdvResponse llResp = (LLAdvResponse) result;
                List<LLAdvBean> advList = llResp.llAdvBean;
                // An empty list passes null, which hides the banner.
                initLocal(advList.isEmpty() ? null : advList.get(0));
            }
        }
    };

    private AdapterView.OnItemClickListener fullscreenListListener = new AdapterView.OnItemClickListener() {
        // Plays a full-screen list episode from its start: ends the current tracker session,
        // selects the row, plays and opens a new session.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            vodPlay.onStateChanged("stopped");
            vodPlay.endPlay();
            fullVodAdapter.setSelectedPos(position);
            MediaDetailChildBean bean = childList.get(position);
            System.out.println("playVideo============>>>play fullscreenListListener" + videoWebChannel);
            mLastWatchTime = 0;
            url = bean.getPlayUrl();
            play(url, true, position);
            // Keeps the watch record on the episode now playing.
            setRecordEpisode(url, bean.getTitle());
            beginGSTracker();
            setVideoTitle(bean.getTitle());
        }
    };

    /**
     * 周边视频点击播放
     */
    private AdapterView.OnItemClickListener circumItemPlayListener = new AdapterView.OnItemClickListener() {
        // Switches to a related media: reports the old play time, plays the new url from 0 and
        // requests the new detail.
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Log.d("xm", "circumItemPlayListener" + playTime + "mediaId");
            // Reports the play time counted for the previous mediaId before it is replaced.
            sendDataToServer(mediaId);
            // The counter starts again for the new media.
            playTime = 0;
            isPlayCircum = true;
            if (null != vodPlay) {
                vodPlay.onStateChanged("stopped");
                vodPlay.endPlay();
            }
            // The chosen item replaces channelBean, so the favourite and watch records follow it.
            channelBean = mediaList.get(position);
            if (null != channelBean) {
                url = channelBean.getPlayUrl();
            }
            mediaId = channelBean.getMediaId();
            System.out.println("url==========>>>" + url);
            mLastWatchTime = 0;
            // Index 0, since the new detail has not arrived yet.
            play(url, true, 0);
            beginGSTracker();
            if (mediaId != null) {
                userBean.setMediaId(mediaId);
                // The detail listener rebuilds the lists, and isPlayCircum makes it zero the
                // resume point.
                requestMedia(mediaId);
            }
            // Tracking path for a video started from the related list.
            videoInfo.VideoWebChannel = "点播详情页/周边视频///" + channelBean.getTitle();
            MobileAppTracker.trackEvent(channelBean.getTitle(), "周边视频", "点播", 0, VODSmallPlayerActivity.this);
        }
    };

    /**
     * Positions below childList.size() are episodes and play at once. Higher positions are
     * broadcast entries, for example with 12 episodes position 14 is mediaChildList entry 2.
     */
    private void demandItemClick(int position, MiGuBaseAdapter adapter) {
        // Episodes take precedence; only positions after them reach the broadcast entries.
        if (position < childList.size()) {
            if (null != vodPlay) {
                vodPlay.onStateChanged("stopped");
                vodPlay.endPlay();
            }
            adapter.setSelectPosition(position);
            String playUrl = childList.get(position).getPlayUrl();
            url = playUrl;
            String title = childList.get(position).getTitle();
            setVideoTitle(title);
            System.out.println("playVideo============>>>play demandItemClick" + videoWebChannel);
            // A chosen episode starts from its beginning.
            mLastWatchTime = 0;
            play(playUrl, true, position);
            beginGSTracker();
            setRecordEpisode(playUrl, title);
            if (isFullScreen) {
                MobileAppTracker.trackEvent(title, "选集", "点播全屏页", 0, this);
            } else {
                MobileAppTracker.trackEvent(title, "选集", "点播", 0, this);
            }
        } else {
            ChannelMediaChildBean mediaChildBean = mediaChildList.get(position - childList.size());
            EpgBean bean = mediaChildBean.getEpgBean();
            long currentTime = System.currentTimeMillis() / 1000;
            // Start time in epoch seconds, compared with the current time in seconds.
            long proStartTime = Long.parseLong(mediaChildBean.getEpgBean().getProStartMt());
            // A future broadcast toggles a reservation in the "attention" database, keyed by
            // channel id and start time; a started one opens the live screen.
            if (currentTime < proStartTime) {

                try {
                    DbUtils db = DbUtils.create(VODSmallPlayerActivity.this, "attention");
                    db.configAllowTransaction(true);
                    db.configDebug(false);
                    EpgBean tmp = db.findFirst(Selector.from(EpgBean.class).where("channelId", "=", bean.getChannelId()).and("proStartMt", "=", bean.getProStartMt()));
                    String title = bean.getProgramName();
                    if (tmp == null) {
                        db.save(bean);
                        // The alarm goes off 60,000 ms before the parsed start time.
                        add(new Date(DateUtils.string2Timestamp(bean.getProStarttime())).getTime() - 60 * 1000);
                        ThreadPoolFactory.getInstance().execute(
                                new EpgContentCountThread(VODSmallPlayerActivity.this, userid, bean.getChannelId(), bean.getProgramId(), "2"));
                        Toast.makeText(VODSmallPlayerActivity.this, "已预约", 2000).show();
                        if (isFullScreen) {
                            MobileAppTracker.trackEvent(title, "选集_预约", "点播全屏页", 0, this);
                        } else {
                            MobileAppTracker.trackEvent(title, "选集_预约", "点播", 0, this);
                        }
                    } else {
                        db.delete(tmp);
                        Toast.makeText(VODSmallPlayerActivity.this, "取消预约", 2000).show();
                        if (isFullScreen) {
                            MobileAppTracker.trackEvent(title, "选集_取消预约", "点播全屏页", 0, this);
                        } else {
                            MobileAppTracker.trackEvent(title, "选集_取消预约", "点播", 0, this);
                        }
                    }
                    // Redraws the adapter so the reservation marker changes.
                    adapter.notifyDataSetChanged();

                } catch (DbException e) {
                    e.printStackTrace();
                    MobileAppTracker.trackError("VODSmallPlayerActivity demandItemClick:" + e.toString(), e, this);
                }

            } else {
                // The broadcast has started, so it opens in the live player with the entry and a
                // tracking path for this page.
                Intent intent = new Intent(VODSmallPlayerActivity.this, LIVESmallScreenActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("channelMediaChildBean", mediaChildBean);
                if (isFullScreen) {
                    intent.putExtra("videoWebChannel", "点播全屏页/选集" + "///");
                } else {
                    intent.putExtra("videoWebChannel", "点播详情页/选集" + "///");
                }
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Creates channelBean when the screen opened with a mediaId only, so onStop can save a watch
     * record for the episode.
     */
    private void setRecordEpisode(String playUrl, String title) {
        if (null == channelBean) {
            channelBean = new ChannelBean();
            channelBean.setMediaId(mediaId);
        }
        channelBean.setPlayUrl(playUrl);
        channelBean.setTitle(title);
    }

    /**
     * Seconds of real playback counted by MSG_PLAY_TIMES; a related-video switch resets it.
     */
    private long playTime = 0;
    /**
     * Set when NEXTPLAY runs past the last episode; the play button then restarts the last
     * episode.
     */
    private boolean isRealCom = false;

    /**
     * Refreshes the time texts and seek bar percent from the player.
     */
    private void updateSeekBar(int preTime) {
        if (mMediaPlayer == null) {
            Log.d("Debug", "updateSeekBar mMediaPlayer is null");
            return;
        }

        // 视频总时长
        mDuration = mMediaPlayer.getDuration();
        // 当前播放时间
        curTime = mMediaPlayer.getCurrentPosition();
        if (mDuration > 0) {
            // A position past the duration is reduced by preTime, for example duration 600,000,
            // position 605,000 and preTime 10,000 give 595,000.
            if (curTime > mDuration) {
                curTime = curTime - preTime;
            }

            // 当前播放时间
            String sCurrentTime = DateUtil.generateTime(curTime);
            // 视频总时长
            String sTotalTime = DateUtil.generateTime(mDuration);
            // 显示当前播放时间
            current_time.setText(sCurrentTime);
            // 显示视频总时长
            total_time.setText(sTotalTime);
            // The seekbar works in percent, 0 to 100. For example, 900,000 ms played of 3,600,000
            // ms gives 25.
            seekbar.setProgress((int) ((long) curTime * 100 / mDuration));
        } else {
            // Unknown duration, so the texts are cleared and the bar is empty.
            seekbar.setProgress(0);
            current_time.setText("");
            total_time.setText("");
        }

    }

    /**
     * 显示或隐藏控制栏
     */
    private void showController(boolean isToShow) {

        // Showing also shows the lock in full screen, restarts the auto-hide delay and refreshes
        // the status icons.
        if (isToShow) {
            if (vod_control.getVisibility() != View.VISIBLE) {
                vod_control.setVisibility(View.VISIBLE);
            }
            showLock(true);
            hideController(CONTROLLER_DELAY_HIDE_TIME);
            updateUI();
        } else {
            showLock(false);
            // Hiding also closes the full-screen episode panel.
            vod_control.setVisibility(View.GONE);
            fullscreen_right_window.setVisibility(View.GONE);
            fullscreen_select_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Restarts the hide delay, so only the last call counts.
     */
    private void hideController(int delay) {
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, delay);
    }

    /**
     * Replaces any queued copy, so a message runs once even after repeated taps.
     */
    private void sendUpdateMessage(int msg) {
        mHandler.removeMessages(msg);
        mHandler.sendEmptyMessage(msg);
    }

    private void showLock(boolean isToShow) {
        // The lock control appears only in full screen.
        if (!isFullScreen) {
            fullscreen_left_control.setVisibility(View.GONE);
        } else if (isToShow) {
            fullscreen_left_control.setVisibility(View.VISIBLE);
        } else {
            fullscreen_left_control.setVisibility(View.GONE);
        }
    }

    /**
     * 锁定屏幕状态
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Locking hides the controller and fixes landscape; unlocking shows it and lets the
            // sensor rotate again.
            int id = buttonView.getId();
            switch (id) {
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

    /**
     * 是否自动转屏幕
     *
     * @param isSensor
     */
    private void setOrientationSensor(boolean isSensor) {
        Log.d("Debug", "setOrientationSensor:" + isSensor);
        // Sensor lets the device rotate freely; otherwise landscape is forced.
        if (isSensor) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR); // 改为自动转屏模式
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);// 改为横屏幕
        }
    }

    /**
     * Android calls this only when the activity handles orientation changes itself. Landscape then
     * enters full screen and portrait returns to the window, without requesting an orientation
     * again.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        System.out.println("changeFullScreen===============>>onConfigurationChanged");
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {

            // isAuto true leaves the requested orientation as it is, so sensor rotation keeps
            // working.
            changeFullScreen(true);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            changeWindow(true);
        }
    }

    /**
     * 切换到全屏
     */
    private void changeFullScreen(boolean isAuto) {
        System.out.println("changeFullScreen===============>>");
        isFullScreen = true;

        // 0 表示设置为横屏
        setLayoutVisibility(View.GONE);
        if (!isAuto) {
            // 0 is SCREEN_ORIENTATION_LANDSCAPE.
            setRequestedOrientation(0);
        }
        // The video area fills the parent height in full screen.
        windowChange(itemSurfaceLayout, ViewGroup.LayoutParams.MATCH_PARENT);
        hideNavigationBar();

        // 添加flag标志位让状态栏隐藏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Swaps to the full-screen controller after the layout change.
        setFullScreenController();
    }

    private void changeWindow(boolean isAuto) {
        isFullScreen = false;
        setLayoutVisibility(View.VISIBLE);

        if (!isAuto) {

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Back to the 16:9 height computed in initSurface.
        windowChange(itemSurfaceLayout, surfaceHeight);
        showNavigationBar();
        setWindowController();
        // Clears the full-screen window flags set by changeFullScreen.
        quitFullScreen();
    }

    private void windowChange(View surfaceLayout, int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) surfaceLayout.getLayoutParams();
        // Clears any margins, so the video area sits flush in both modes.
        params.setMargins(0, 0, 0, 0);
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = height;
        surfaceLayout.setLayoutParams(params);
    }

    /**
     * 退出全屏播放
     */
    private void quitFullScreen() {
        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // Clears only the full-screen bit and keeps the other window flags.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    private void setFullScreenController() {
        SharedPreferences spf = getSharedPreferences("first", 0);
        // The tip shows on the first full screen until a touch stores "first_vod" as false.
        boolean first = spf.getBoolean("first_vod", true);
        if (first) {
            if (isFullScreen) {
                mFirstRunView.setVisibility(View.VISIBLE);
            }
        }
        vod_control.setVisibility(View.GONE);
        // From here vod_control means the full-screen bar, so showController and
        // setLayoutVisibility act on it.
        vod_control = (RelativeLayout) findViewById(R.id.fullscreen_control);
        vod_control.setVisibility(View.VISIBLE);
        // Copies the percent to the full-screen bar and clears the small one.
        int percent = seekbar.getProgress();
        seekbar.setProgress(0);
        seekbar = (SeekBar) findViewById(R.id.fullscreen_mediacontroller_seekbar);
        seekbar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        seekbar.setProgress(percent);
        setSeekBarEnabled();
        // The play icon updates now apply to the full-screen button.
        playPause = (ImageButton) findViewById(R.id.fullscreen_play_pause);
        // Each entry into full screen starts unlocked.
        mLock.setChecked(false);
        fullscreen_left_control.setVisibility(View.VISIBLE);
        updateUI();
        isCollect();
        // During an ad no controls are shown.
        if (isPlayAdv) {
            vod_control.setVisibility(View.GONE);
            fullscreen_left_control.setVisibility(View.GONE);
        }
        hideController(CONTROLLER_DELAY_HIDE_TIME);
        changePlayPause();
    }

    private void setWindowController() {
        vod_control.setVisibility(View.GONE);
        // vod_control points at the small bar again, reversing setFullScreenController.
        vod_control = (RelativeLayout) findViewById(R.id.vod_control);
        vod_control.setVisibility(View.VISIBLE);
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
            vod_control.setVisibility(View.GONE);
            fullscreen_left_control.setVisibility(View.GONE);
        }
        hideController(CONTROLLER_DELAY_HIDE_TIME);
        changePlayPause();
    }

    /**
     * 隐藏导航栏
     */
    @SuppressLint("NewApi")
    private void hideNavigationBar() {
        // Hides both the navigation and status bars; Android shows them again on the next touch
        // with these flags.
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

    private void setLayoutVisibility(int visible) {
        // Runs before the controller swap, so vod_control here is the bar that was in use.
        vod_control.setVisibility(visible);
        vod_bottom.setVisibility(visible);
    }

    /**
     * 显示缓冲动画
     */
    private void showBufferingIndicator() {
        mBufferingIndicator.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏缓冲动画
     */
    private void hideBufferingIndicator() {
        mBufferingIndicator.setVisibility(View.GONE);
        // Every hide also resets the stall count, so the watchdog needs ten stalled ticks in a
        // row.
        secdIndex = 0;
    }

    /**
     * Refreshes the network, battery and clock shown in the full-screen status area.
     */
    private void updateUI() {
        updateNetworkState();
        updateBatteryState();
        updateCurrentTime();
    }

    private void updateNetworkState() {
        // Types 1 to 4 choose the WiFi, 2G, 3G or 4G icon; any other value leaves the icon as it
        // is.
        int type = NetworkUtil.getCurrentNetWorkType(this);
        switch (type) {
            case 1:
                image_network.setImageResource(R.drawable.ic_wifi);
                break;
            case 2:
                image_network.setImageResource(R.drawable.ic_2g);
                break;
            case 3:
                image_network.setImageResource(R.drawable.ic_3g);
                break;
            case 4:
                image_network.setImageResource(R.drawable.ic_4g);
                break;
            default:
                break;
        }
    }

    private void updateBatteryState() {
        // Thresholds in steps of 20, for example 65 shows the 60 icon; anything below 30 shows the
        // 20 icon.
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
        // Wall-clock hours and minutes for the full-screen status bar.
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
        Date curDate = new Date(System.currentTimeMillis());
        String time = formatter.format(curDate);
        fullscreen_time.setText(time);
    }

    /**
     * Toggles the favourite for the current mediaId, updates the button and tracks the event.
     */
    private void updateCollectDB() {
        try {
            DbUtils db = DbUtils.create(this, "collect");
            db.configAllowTransaction(true);
            db.configDebug(false);
            // One favourite per mediaId: found means remove, missing means add.
            UserBean tmp = db.findFirst(Selector.from(UserBean.class).where("mediaId", "=", userBean.getMediaId()));
            userBean.setTag(videoTag);
            String title = userBean.getTitle();
            if (tmp == null) {
                db.save(userBean);
                updateCollectUI(true);
                MobileAppTracker.trackEvent(title, "收藏", "点播全屏页", 0, this);
            } else {
                db.delete(tmp);
                updateCollectUI(false);
                MobileAppTracker.trackEvent(title, "取消收藏", "点播全屏页", 0, this);
            }
            List<UserBean> cbs = db.findAll(UserBean.class);
            // With more than 51 rows, the row at index 50 is deleted, for example 52 rows drop
            // one.
            if (cbs.size() > 50 + 1) {
                db.delete(cbs.get(50));
            }
        } catch (DbException e) {
            e.printStackTrace();
            MobileAppTracker.trackError("VODSmallPlayerActivity updateCollectDB:" + e.toString(), e, this);
        }
    }

    /**
     * Updates the button from the database and returns the state; a database error counts as not
     * collected.
     */
    private boolean isCollect() {
        boolean collected = true;
        try {
            DbUtils db = DbUtils.create(this, "collect");
            db.configAllowTransaction(true);
            db.configDebug(false);
            UserBean tmp = db.findFirst(Selector.from(UserBean.class).where("mediaId", "=", userBean.getMediaId()));
            if (tmp != null) {
                updateCollectUI(true);
            } else {
                updateCollectUI(false);
                collected = false;
            }
        } catch (DbException e) {
            e.printStackTrace();
            MobileAppTracker.trackError("VODSmallPlayerActivity isCollect:" + e.toString(), e, this);
            collected = false;
        }
        return collected;
    }

    private void updateCollectUI(boolean isCollect) {
        if (isCollect) {
            fullscrern_collect_btn.setChecked(true);
            fullscrern_collect_btn.setText("已收藏");
        } else {
            fullscrern_collect_btn.setChecked(false);
            fullscrern_collect_btn.setText("收藏");
        }
    }

    /**
     * 显示和隐藏广告控制层集合
     *
     * @param isToShow
     */
    private void showAdv(boolean isToShow) {
        if (isToShow) {
            // Zero-pads single digits, for example 7 shows as "07".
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

    /**
     * 传递message方法
     *
     * @param delay
     */
    private void sendAdvMessage(int what, String url, int delay) {
        // Removing first keeps one chain per countdown, even when onResume re-posts while a tick
        // is queued.
        mHandler.removeMessages(what);
        Message msg = new Message();
        msg.what = what;
        msg.obj = url;
        mHandler.sendMessageDelayed(msg, delay);
    }

    /**
     * Empty until the ad response arrives, so onResume posts nothing before then.
     */
    private String advType = "";// 广告类型 1图片，2视频
    /**
     * Default countdown, replaced by the value in the ad response.
     */
    private int advTime = 15;// 播放广告时长
    /**
     * Empty until the response; NEXTPLAY compares it with url to tell the ad stream from an
     * episode.
     */
    private String advPath = "";
    /**
     * Set when an ad starts; stop and the first accounting tick of the following playback clear
     * it.
     */
    private boolean isPlayAdv = false;

    /**
     * Builds the full-screen picker the same way as the small one: the shared grid for type "2",
     * otherwise a new list adapter.
     */
    private void updateFullscreenProgramList() {
        if (null != mediaDetail && mediaDetail.getVideoType() != null) {
            if (mediaDetail.getVideoType().equals("2")) {
                fullscreen_gridview.setVisibility(View.VISIBLE);
                fullscreen_program_list.setVisibility(View.GONE);
                if (mediaDetail.getCollectionCount() != null && !mediaDetail.getCollectionCount().equals("0")) {
                    fullscreen_gridview.setAdapter(mAdapter);
                    fullscreen_gridview.setOnItemClickListener(fullscreenGridListener);
                }
            } else {
                fullscreen_gridview.setVisibility(View.GONE);
                fullscreen_program_list.setVisibility(View.VISIBLE);
                if (null != childList) {
                    fullVodAdapter = new FullscreenProgramListAdapter(VODSmallPlayerActivity.this, childList);
                    fullscreen_program_list.setAdapter(fullVodAdapter);
                    fullscreen_program_list.setOnItemClickListener(fullscreenListListener);
                }

            }
        }
    }

    /**
     * The icon follows the real player state.
     */
    private void changePlayPause() {
        if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
            playPause.setImageResource(R.drawable.pause);
        } else {
            playPause.setImageResource(R.drawable.play);
        }

    }

    private void showVolume(boolean isToShow) {
        // Shown only in full screen. Showing again while visible just extends the hide delay; a
        // first show reads the stream volume and hides the brightness overlay.
        if (!isFullScreen) {
            fullscreen_volume_control.setVisibility(View.GONE);
        } else if (isToShow) {
            if (fullscreen_volume_control.getVisibility() == View.VISIBLE) {
                mHandler.removeMessages(MSG_HIDE_VOLUME);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, CONTROLLER_DELAY_HIDE_TIME);
            } else {
                mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                updateVolume(0);
                fullscreen_brightness_control.setVisibility(View.GONE);
                fullscreen_volume_control.setVisibility(View.VISIBLE);
                mHandler.removeMessages(MSG_HIDE_VOLUME);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, CONTROLLER_DELAY_HIDE_TIME);
            }
        } else {
            // Hidden with INVISIBLE, so the view keeps its space.
            fullscreen_volume_control.setVisibility(View.INVISIBLE);
        }
    }

    private void initVolume() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Stream maximum, the divisor for the percent shown.
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        updateVolume(0);
    }

    /**
     * Adds step, clamps to 0 and the maximum, shows the percent and applies it without system UI.
     * For example 7 of 15 shows 46.
     */
    private void updateVolume(int step) {
        mCurrentVolume += step;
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
        // Flag 0 changes the volume without a system volume panel.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
    }

    private void initBrightness() {
        mCurrentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
    }

    /**
     * Same rules as showVolume, for the brightness overlay.
     */
    private void showBrightness(boolean isToShow) {
        if (!isFullScreen) {
            fullscreen_brightness_control.setVisibility(View.GONE);
        } else if (isToShow) {
            if (fullscreen_brightness_control.getVisibility() == View.VISIBLE) {
                mHandler.removeMessages(MSG_HIDE_BRIGHTNESS);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_BRIGHTNESS, CONTROLLER_DELAY_HIDE_TIME);
            } else {
                mCurrentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
                updateBrightness(0);
                fullscreen_volume_control.setVisibility(View.GONE);
                fullscreen_brightness_control.setVisibility(View.VISIBLE);
                mHandler.removeMessages(MSG_HIDE_BRIGHTNESS);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_BRIGHTNESS, CONTROLLER_DELAY_HIDE_TIME);
            }
        } else {
            fullscreen_brightness_control.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Adds step, clamps to 0 to 255, writes the system setting and reads it back. The window
     * brightness is set only when the fraction lies in (0, 1], for example 150 gives 0.588 and
     * shows 58.
     */
    private void updateBrightness(int step) {
        mCurrentBrightness += step;
        if (mCurrentBrightness > mMaxBrightness) {
            mCurrentBrightness = mMaxBrightness;
        } else if (mCurrentBrightness < mMinBrightness) {
            mCurrentBrightness = mMinBrightness;
        }
        Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, mCurrentBrightness);
        mCurrentBrightness = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        float tmpFloat = mCurrentBrightness / 255.0f;
        if (tmpFloat > 0 && tmpFloat <= 1) {
            wl.screenBrightness = tmpFloat;
        }
        getWindow().setAttributes(wl);
        Message msg = new Message();
        msg.what = MSG_UPDATE_BRIGHTNESS;
        msg.arg1 = (int) (100 * tmpFloat);
        mHandler.sendMessage(msg);
    }

    /**
     * 快进或快退
     */
    private void updatePlayerPosition(int changePlayerPosition) {
        // Relative seek in ms; the scroll gesture passes plus or minus 10,000.
        if (mMediaPlayer != null) {
            int time = mMediaPlayer.getCurrentPosition() + changePlayerPosition;
            mMediaPlayer.seekTo(time);
        }
    }

    /**
     * Returns whether the gesture detector consumed the touch.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGesture.onTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The first touch anywhere hides the tip and stores the flag; the touch is still
        // dispatched as usual.
        if (mFirstRunView.getVisibility() == View.VISIBLE) {
            mFirstRunView.setVisibility(View.GONE);
            SharedPreferences spf = getSharedPreferences("first", 0);
            spf.edit().putBoolean("first_vod", false).commit();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void setSeekBarEnabled() {
        // An ad cannot be scrubbed.
        if (isPlayAdv) {
            seekbar.setEnabled(false);
        } else {
            seekbar.setEnabled(true);
        }
    }

    /**
     * A broadcast that has started gets the live marker; one still ahead gets the reservation
     * marker.
     */
    private void changeRadioDrawable(RadioButton rdbtn, List<ChannelMediaChildBean> mediaChildList, int position) {
        EpgBean bean = mediaChildList.get(position).getEpgBean();
        long currentTime = System.currentTimeMillis() / 1000;
        long proStartTime = Long.parseLong(bean.getProStartMt());
        if (proStartTime < currentTime) {
            rdbtn.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.radbtn_live), null);
        } else {
            try {
                DbUtils db = DbUtils.create(this, "attention");
                db.configAllowTransaction(true);
                db.configDebug(false);
                EpgBean savedBean = db.findFirst(Selector.from(EpgBean.class).where("channelId", "=", bean.getChannelId()).and("proStartMt", "=", bean.getProStartMt()));
            } catch (DbException e) {
                e.printStackTrace();
                MobileAppTracker.trackError("VODSmallPlayerActivity changeRadioDrawable:" + e.toString(), e, this);
            }
            rdbtn.setCompoundDrawables(null, null, getResources().getDrawable(R.drawable.radbtn_order), null);
        }
    }

    /**
     * 上报播放时长和流量
     */
    private void sendDataToServer(String mcId) {
        // Sends nothing when no playback second was counted.
        if (playTime > 0) {
            long nowTraffic = TrafficUtil.getAppTraffic(this, getApplication().getPackageName());
            long traffic = (nowTraffic - lastTotalTraffic) / 1024;
            LogUtil.log("traffic:" + traffic + " nowTraffic:" + nowTraffic + " lastTotalTraffic:" + lastTotalTraffic);
            // Moves the baseline, so the next report counts only new traffic.
            lastTotalTraffic = nowTraffic;
            // Sends the report on a pool thread with the current netId and media id.
            ThreadPoolFactory.getInstance().execute(
                    new McPlayTimesThread(this, preferenceUtil, userid, "" + playTime, String.valueOf(traffic), mcId, "2", netId));
        }
    }

    /**
     * 设置预约提醒闹钟
     */
    private void add(long times) {
        Intent intent = new Intent("intent.action.kidbook.ALERT");
        // Every reservation uses the same action, with the alarm time in seconds as request code,
        // so each start time gets its own PendingIntent and its own alarm.
        PendingIntent sender = PendingIntent.getBroadcast(this, (int) (times / 1000), intent, 0);
        AlarmManager manager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock ms and wakes the device when the alarm is due.
        manager.set(AlarmManager.RTC_WAKEUP, times, sender);
    }

    /**
     * Saves a watch record with the current position, unless an ad is playing, and stops the timed
     * chains.
     */
    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("onStoponStoponStop============>>>");
        // From now on no buffering is reported to the tracker.
        isTop = false;
        mHandler.removeMessages(REFRESH_PROGRESS);
        mHandler.removeMessages(MSG_PLAY_TIMES);
        if (!isPlayAdv && null != channelBean) {
            // 保存观看记录
            if (mMediaPlayer != null) {
                // The position is kept in mLastWatchTime, so a later prepare resumes from it.
                mLastWatchTime = mMediaPlayer.getCurrentPosition();
                channelBean.setWatchTime(mLastWatchTime);
            } else {
                channelBean.setWatchTime(0);
            }
            channelBean.setVideoType(videoTag);
            try {
                DbUtils db = DbUtils.create(this, "watchrecord");
                db.save(channelBean);
                List<ChannelBean> cbs = db.findAll(ChannelBean.class);
                // For each row, the nearest earlier row with the same mediaId is deleted, for
                // example rows A, B, A remove the first A; the list in memory does not change.
                for (int i = 0; i < cbs.size(); i++) {
                    String item = cbs.get(i).getMediaId();
                    for (int j = i - 1; j >= 0; j--) {
                        if (cbs.get(j).getMediaId().equals(item)) {
                            db.delete(cbs.get(j));
                            break;
                        }
                    }
                }
                // The same 51-row cap as the favourites.
                if (cbs.size() > 50 + 1) {
                    db.delete(cbs.get(50));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 下载图片广告
     */
    private String getPhotoFromServer(String imagePath) {
        // Without an SD card, MSG_UPDATE_ADV goes out with no bitmap, so playback starts without
        // the image.
        if (!SDcardUtil.isHasSdcard()) {
            mHandler.sendEmptyMessage(MSG_UPDATE_ADV);
            return null;
        }
        final String urlDownload = imagePath;
        String dirName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/com.garnetix.MiGu/";
        File f = new File(dirName);
        if (!f.exists()) {
            f.mkdirs();
        }
        // File name after the last slash of the url; an existing file with that name is deleted.
        String filename = urlDownload.substring(urlDownload.lastIndexOf("/") + 1);
        String newFilename = dirName + filename;
        File file = new File(newFilename);
        if (file.exists()) {
            file.delete();
        }
        // Downloads on a pool thread; success and failure both send MSG_UPDATE_ADV, so playback
        // starts either way.
        ThreadPoolFactory.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(urlDownload);
                    URLConnection con = url.openConnection();
                    InputStream is = con.getInputStream();
                    // Decoded straight from the network stream.
                    Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
                    Message msg = new Message();
                    msg.what = MSG_UPDATE_ADV;
                    msg.obj = bitmap;
                    mHandler.sendMessage(msg);
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                    MobileAppTracker.trackError("VODSmallPlayerActivity getPhotoFromServer:" + e.toString(), e,
                            VODSmallPlayerActivity.this);
                    mHandler.sendEmptyMessage(MSG_UPDATE_ADV);
                }
            }
        });
        return file.getAbsolutePath();
    }

    /**
     * Shows the banner from advPic through the xUtils image loader with memory and disk caching,
     * or hides it when there is no ad.
     */
    private void initLocal(LLAdvBean advBean) {
        if (advBean == null) {
            vod_adv_img.setVisibility(View.GONE);
            Log.d("xm", "img_ad_gif为空");
        } else {
            if (advBean.getAdvPic() != null) {
                BitmapUtils mBitmapUtils = new BitmapUtils(this);
                mBitmapUtils.configDiskCacheEnabled(true);
                mBitmapUtils.configMemoryCacheEnabled(true);
                mBitmapUtils.configThreadPoolSize(5);
                mBitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
                mBitmapUtils.display(vod_adv_img, advBean.getAdvPic());
            }
            // The ad id is kept on the view.
            vod_adv_img.setTag(advBean.getAdvId());
        }
    }

    /**
     * 定时统计下载速率
     */
    private void getBytes() {
        // Fresh baseline, so the first sample covers only the time since this call.
        lastTotalRxBytes = getTotalRxBytes();
        lastTimeStamp = System.currentTimeMillis();
        // A rebuilt player calls this again, so any earlier timer and task are cancelled first.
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
        // First sample after one second, then every two seconds.
        timer.schedule(task, 1000, 2000);
    }

    private long getTotalRxBytes() {
        // Returns 0 when per-app counting is unsupported; otherwise the device-wide received total
        // divided by 1024.
        return TrafficStats.getUidRxBytes(getApplicationInfo().uid) == TrafficStats.UNSUPPORTED ? 0 : (TrafficStats.getTotalRxBytes() / 1024);
    }

    private void showNetSpeed() {
        long nowTotalRxBytes = getTotalRxBytes();
        long nowTimeStamp = System.currentTimeMillis();
        long speed;
        if (nowTimeStamp - lastTimeStamp != 0) {
            // Received amount per second, for example 600 more over 2000 ms gives 300.
            speed = ((nowTotalRxBytes - lastTotalRxBytes) * 1000 / (nowTimeStamp - lastTimeStamp));
        } else {
            speed = 0;
        }
        lastTimeStamp = nowTimeStamp;
        lastTotalRxBytes = nowTotalRxBytes;
        // Runs on the timer thread; the text change goes through the handler to the main thread.
        Message msg = mHandler.obtainMessage();
        msg.what = SHOWBYTE;
        msg.obj = String.valueOf(speed) + " KB/s";
        mHandler.sendMessage(msg);
    }

    /**
     * Offers a reload of the current episode or closing the screen.
     */
    private void showReloadDalog() {
        reLoadDialog = DialogUtil.showPlayingDialog(this, "提示", "当前网络状况不佳，请重新加载", "重新加载",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (null != reLoadDialog) {
                            reLoadDialog.dismiss();
                        }
                        mHandler.removeMessages(REFRESH_PROGRESS);
                        System.out.println("onclick orderNum======>>>" + prePos);
                        // Replays url at prePos and restarts both chains, which the watchdog had
                        // stopped before showing this dialog.
                        playVideo(url, false, prePos, true);
                        mHandler.sendEmptyMessageDelayed(MSG_PLAY_TIMES, 1000);
                        mHandler.sendEmptyMessageDelayed(REFRESH_PROGRESS, UPDATE_TIME);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        if (null != reLoadDialog) {
                            reLoadDialog.dismiss();
                        }
                        finish();
                    }
                });
        reLoadDialog.show();
    }

    /**
     * Offers the WiFi settings or closing the screen; the settings button also stops the timers.
     */
    private void showNoNetDalog() {
        noNetDialog = DialogUtil.showPlayingDialog(this, "提示", "网络连接断开将无法继续播放，立刻进行设置", "设置",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent wifiSettingsIntent = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        startActivity(wifiSettingsIntent);
                        mHandler.removeMessages(REFRESH_PROGRESS);
                        mHandler.removeMessages(MSG_PLAY_TIMES);
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
        noNetDialog.show();
    }

    /**
     * 创建视频统计的播放对象
     */
    private void beginGSTracker() {
        // Opens a new tracker play session for videoInfo; the caller must have ended the previous
        // one.
        System.out.println("beginGSTracker playVideo============>>>");
        // Frame rate and bitrate are reported as 0. The position is in seconds rounded half up to
        // two places, for example 12,346 ms gives 12.35.
        IVodInfoProvider vodInfoProvider = new IVodInfoProvider() {
            @Override
            public double getFramesPerSecond() {
                return 0;
            }

            @Override
            public double getBitrate() {
                return 0;
            }

            @Override
            public double getPosition() {
                if (mMediaPlayer == null) {
                    return 0;
                }
                double position = mMediaPlayer.getCurrentPosition() / 1000.0;
                return new BigDecimal(position).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
            }
        };
        // Replaces the previous session reference.
        vodPlay = tracker.newVodPlay(videoInfo, vodInfoProvider);
        if (null != vodPlay) {
            // Matched by endPerparing in onPrepared.
            vodPlay.beginPerparing();
        }
    }

    /**
     * 未登录退出时的提示
     */
    private void showAlert() {
        // Custom layout shown in a plain AlertDialog window.
        View layout = LayoutInflater.from(this).inflate(R.layout.login_alert, null);
        final Dialog dialog = new AlertDialog.Builder(this).create();
        dialog.show();
        dialog.getWindow().setContentView(layout);
        TextView msgTxt = (TextView) layout.findViewById(R.id.alert_txt);
        // The message text is shared state from BaseActivity.
        msgTxt.setText(BaseActivity.resultTxt);
        Button btnCancel = (Button) layout.findViewById(R.id.alert_cancel_btn);
        btnCancel.setText("退出");
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        Button btnOK = (Button) layout.findViewById(R.id.alert_rigist_btn);
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the login screen and closes this one.
                Intent intent = new Intent(VODSmallPlayerActivity.this, LoginFirstActivity.class);
                startActivity(intent);
                dialog.dismiss();
                finish();
            }
        });
        CheckBox box = (CheckBox) layout.findViewById(R.id.alert_check);
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box turns the exit alert off for later exits.
                spf.setIsExitAlert(!isChecked);
            }
        });
    }

    /**
     * Watchdog ticks spent at position 0 before the first successful start.
     */
    private int fristBufferCount = 0;

    /**
     * 全屏时的手势：横向滑动快进快退，右侧纵向调节音量，左侧纵向调节亮度
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        /**
         * Throttle for the gesture steps: one seek, volume or brightness step per 100 ms at most.
         */
        long startTime = 0;
        long endTime = 0;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Gestures work only in full screen.
            if (!isFullScreen) {
                return super.onScroll(e1, e2, distanceX, distanceY);
            }
            DisplayMetrics disp = getApplicationContext().getResources().getDisplayMetrics();
            // A mostly horizontal scroll seeks 10 s in the direction of the whole drag and hides
            // the volume and brightness overlays.
            if (Math.abs(distanceX) > Math.abs(distanceY)) {
                endTime = System.currentTimeMillis();
                showController(true);
                showVolume(false);
                showBrightness(false);
                if (endTime - startTime > 100) {
                    startTime = endTime;
                    if (e2 != null && e1 != null) {
                        if (e2.getX() - e1.getX() > 0) {
                            updatePlayerPosition(10000);
                            return true;
                        }
                        updatePlayerPosition(-10000);
                        return true;
                    }
                }
            }
            // A vertical scroll that started on the right half changes the volume by one step; on
            // the left half, the brightness by 20.
            if (Math.abs(e1.getX()) > disp.widthPixels / 2) {
                if (Math.abs(distanceY) > Math.abs(distanceX)) {
                    endTime = System.currentTimeMillis();
                    showVolume(true);
                    if (endTime - startTime > 100) {
                        startTime = endTime;
                        if (e2 != null && e1 != null) {
                            // Dragging down lowers the value and dragging up raises it.
                            if (e2.getY() - e1.getY() > 0) {
                                updateVolume(-1);
                            } else {
                                updateVolume(1);
                            }
                        }
                    }
                }
            } else if (Math.abs(distanceY) > Math.abs(distanceX)) {
                endTime = System.currentTimeMillis();
                showBrightness(true);
                if (endTime - startTime > 100) {
                    startTime = endTime;
                    if (e2 != null && e1 != null) {
                        if (e2.getY() - e1.getY() > 0) {
                            updateBrightness(-20);
                        } else {
                            updateBrightness(20);
                        }
                    }
                }
            }
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            if (isPlayAdv) {
                return super.onSingleTapUp(e);
            }
            if (vod_control.getVisibility() != View.VISIBLE && fullscreen_left_control.getVisibility() != View.VISIBLE) {
                if (mLock.isChecked()) {
                    showLock(true);
                    hideController(CONTROLLER_DELAY_HIDE_TIME);
                } else {
                    sendUpdateMessage(MSG_SHOW_CONTROLLER);
                }
            } else {
                sendUpdateMessage(MSG_HIDE_CONTROLLER);
            }
            return super.onSingleTapUp(e);
        }
    }
}
