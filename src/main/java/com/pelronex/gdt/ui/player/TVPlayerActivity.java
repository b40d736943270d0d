/*
 * Plays one channel as a live, time-shifted or playback stream on a SurfaceView, with a touch
 * overlay controller, a volume bar driven by vertical swipes, a screen lock, and horizontal flings
 * that switch live channels. The mode comes from which intent extras are present: start and end
 * time give playback, start only gives time-shift, and no start time gives live. onCreate reads
 * the extras, requests the channel list and builds the views, but the player is created only in
 * surfaceCreated, which wires its listeners and starts playback. UI timing runs through mHandler
 * messages: a once-per-second seek bar refresh in playback, plus delayed hiding of the controller
 * and volume bar. A SharedPreferences flag shows a first-run tip overlay until the first touch
 * dismisses it.
 */
package com.pelronex.gdt.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.ChannelListData;
import com.pelronex.gdt.bean.TvisionChannelBean;
import com.pelronex.gdt.http.GetAsyncTask;
import com.pelronex.gdt.util.DateUtils;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.StringUtil;
import com.zalvilin.play.IMediaPlayer;
import com.zalvilin.play.ITVPlayer;
import com.zalvilin.play.SystemPlayer;
import com.zalvilin.play.TVPlayer;
import com.zalvilin.util.DateFormat;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Listens to touches on the window's decor view so raw touches reach the gesture detector unless
 * the lock toggle is checked.
 */
public class TVPlayerActivity extends PlayerActivity implements View.OnTouchListener {

    public static final String TAG = "TVPlayerActivity";
    public static final String ARG_CHANNEL_ID = "channel_id";
    public static final String ARG_TITLE = "title";
    public static final String ARG_START_TIME = "start_time";
    public static final String ARG_END_TIME = "end_time";
    /**
     * Mode codes returned by getPlayerType and compared against throughout to gate mode-specific
     * behaviour.
     */
    public static final int TYPE_LIVE = 0;
    public static final int TYPE_PLAYBACK = 1;
    public static final int TYPE_TIMESHIFT = 2;
    /**
     * Milliseconds the controller stays visible after its last show or interaction.
     */
    public static final int CONTROLLER_DELAY_HIDE_TIME = 3000;
    /**
     * Message codes handled by mHandler; MSG_UPDATE_VOLUME carries the bar height in arg1.
     */
    public static final int MSG_UPDATE_SEEKBAR = 0;
    public static final int MSG_SHOW_CONTROLLER = 1;
    public static final int MSG_HIDE_CONTROLLER = 2;
    public static final int MSG_HIDE_VOLUME = 3;
    public static final int MSG_UPDATE_VOLUME = 4;

    private String mChannelId;
    private String mTitle;
    private String mStartTime;
    private String mEndTime;
    /**
     * Program start as epoch milliseconds; base for both seek targets and elapsed time shown on
     * the seek bar.
     */
    private long mLStartTime;
    private ToggleButton mToggleButton;
    private ToggleButton mLock;
    private TextView mTitleView;
    private TextView mTotalTimeView;
    private ImageView mVolumeProgress;
    private SeekBar mSeekBar;
    private TextView mCurrentTimeView;
    private TVPlayer mPlayer;
    private IMediaPlayer mMediaPlayer;
    private SurfaceView mSurfaceView;
    /**
     * Program length in seconds as reported by the player; stays zero until the first seek bar
     * refresh reads it.
     */
    private int mTotalTime;
    private LinearLayout mPlayerControllerBottom;
    private RelativeLayout mPlayerController;
    private RelativeLayout mFirstRunView;
    private RelativeLayout mVolume;
    private int mMaxVolume = 0;
    /**
     * Full pixel height of the volume bar, measured lazily because the view may not be laid out
     * yet on the first volume update.
     */
    private int mMaxVolumeHeight =0;
    private int mCurrentVolume = 0;
    private GestureDetector mGesture = null;
    private AudioManager mAudioManager;
    /**
     * True while playback is paused by the user or by onPause; onResume and showController both
     * branch on it.
     */
    private boolean mPause = false;

    /**
     * Created without a Looper argument, so it runs on the thread that constructs the activity,
     * where all view updates must happen.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
            case MSG_UPDATE_SEEKBAR:
                updateSeekBar();
                // Reposts itself, forming a one-second loop that runs until MSG_UPDATE_SEEKBAR is
                // removed by touch tracking, completion or onDestroy.
                sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR, 1000);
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
                // Height comes from updateVolume; width stays wrap-content so only the filled part
                // of the bar changes.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, msg.arg1);
                mVolumeProgress.setLayoutParams(lp);
            default:
                break;
            }

        }
    };
    
    /**
     * Shared by the play/pause toggle and the lock toggle, told apart by view id.
     */
    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            switch (buttonView.getId()) {
            case R.id.play_pause_btn:
                // Checked means playing: resume and restart the controller's auto-hide countdown.
                if (isChecked) {
                    mPlayer.resume();
                    mPause = false;
                    hideController(CONTROLLER_DELAY_HIDE_TIME);
                } else {
                    // Pauses only when something is actually playing, so mPause is not set while
                    // nothing plays.
                    if (mPlayer.isPlaying()) {
                        mPlayer.pause();
                        mPause = true;
                    }
                }
                break;
            case R.id.lock:
                // Locking hides the controller; while paused this hides it only because the lock
                // is now checked.
                if (isChecked) {
                    showController(false);
                }
                break;
            default:
                break;
            }
        }
    };
    
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { // 进度条滚动时
            // Only user drags count; each one keeps the controller visible by restarting its hide
            // timer.
            if (fromUser) {
                showController(true);
            }
        }
    
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) { // 进度条刚开始滚动
            // Stops the refresh loop so timed progress updates do not move the thumb under the
            // user's finger; onSeekComplete restarts it.
            mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
        }
    
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) { // 进度条停止滚动
            // Progress is a percentage of the whole program, computed in long milliseconds; with
            // mTotalTime 3600 and progress 25 the offset is 3600*1000*25/100 = 900000 ms.
            long time = (long) mTotalTime * 1000 * seekBar.getProgress() / 100;
    
            // The player seeks by wall-clock time, so the target is the program start plus the
            // offset.
            Date date = new Date(mLStartTime + time);
    
            mPlayer.seekto(date);
            Log.i(TAG, "seekTo:" + DateFormat.dateToString(date, "yyyy-MM-dd HH:mm:ss"));
        }
    };
    
    private ITVPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener = new ITVPlayer.OnVideoSizeChangedListener() {
        @Override
        public void onVideoSizeChanged(int width, int height) {
            // A reported video size means frames are arriving, so the spinner goes away and the
            // controller starts its hide countdown.
            mLoading.setVisibility(View.INVISIBLE);
            hideController(CONTROLLER_DELAY_HIDE_TIME);
            Log.i(TAG, "videosize width: " + mPlayer.getVideoWidth() + ", height: " + mPlayer.getVideoHeight());
        }
    };
    
    private ITVPlayer.OnInfoListener mOnInfoListener = new ITVPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(int what, int extra) {
            Log.i(TAG, "onInfo what=" + what + " extra=" + extra);
            // Only codes 701 and 702 change the UI, toggling the loading indicator; every code is
            // logged.
            switch (what) {
            case 701: // 缓冲开始
                Log.i(TAG, "buffer start");
                mLoading.setVisibility(View.VISIBLE);
                break;
    
            case 702: // 缓冲结束
                Log.i(TAG, "buffer end");
                mLoading.setVisibility(View.INVISIBLE);
                break;
            default:
                break;
            }
            return false;
        }
    };
    
    private ITVPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = new ITVPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(int percent) {
    
        }
    };
    
    private ITVPlayer.OnErrorListener mOnErrorListener = new ITVPlayer.OnErrorListener() {
        @Override
        public boolean onError(int what, int extra) {
            // Time-shift errors only hide the spinner; only live and playback show a dialog.
            mLoading.setVisibility(View.INVISIBLE);
            if (getPlayerType() == TYPE_LIVE) {
                DialogUtil.showTipDialog(TVPlayerActivity.this, "错误提示", "无法播放此频道");
            } else if (getPlayerType() == TYPE_PLAYBACK) {
                DialogUtil.showTipDialog(TVPlayerActivity.this, "错误提示", "无法播放此影片");
            }
            // The error code is only logged and does not change what the user sees.
            switch (what) {
            case 200:
                Log.i(TAG, "media error not valid");
                break;
    
            case 100:
                Log.i(TAG, "media server died");
                break;
    
            case 1:
                Log.i(TAG, "media error unknown");
                break;
    
            default:
                break;
            }
            return false;
        }
    };
    
    private ITVPlayer.OnPreparedListener mOnPreparedListener = new ITVPlayer.OnPreparedListener() {
        @Override
        public void onPrepared() {
            Log.i(TAG, "onPrepared...");
            // Only playback starts the seek bar loop here, since live and time-shift hide no
            // timeline of their own.
            if (getPlayerType() == TYPE_PLAYBACK) {
                mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
            }
        }
    };
    
    private ITVPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new ITVPlayer.OnSeekCompleteListener() {
        @Override
        public void onSeekComplete() {
            // Restarts the refresh loop that onStartTrackingTouch stopped before the seek.
            mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
    
        }
    };
    
    private ITVPlayer.OnCompletionListener mOnCompletionListener = new ITVPlayer.OnCompletionListener() {
    
        @Override
        public void onCompletion() {
            Log.i(TAG, "OnCompletion!!!");
            // Stops the loop so it cannot overwrite the final full position, then closes the
            // player screen.
            mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
            mSeekBar.setProgress(100);
            finish();
    
        }
    };
    
    /**
     * Filled asynchronously by the channel-list request; null until a response with data arrives.
     */
    ArrayList<TvisionChannelBean> mChannelList;
    
    /**
     * Position of mChannelId in mChannelList; flings move it, and it stays 0 if the channel is
     * never found.
     */
    int mCurrentChannelIndex = 0;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request is sent before the layout exists, but its callback only touches mChannelList
        // and mCurrentChannelIndex.
        getChannelList("999");
    
        setContentView(R.layout.activity_player_vod);
    
        getWindow().getDecorView().setOnTouchListener(this);
    
        Intent intent = getIntent();
        mChannelId = intent.getStringExtra(ARG_CHANNEL_ID);
        mTitle = intent.getStringExtra(ARG_TITLE);
        // A missing title becomes empty text rather than null.
        if (mTitle == null) {
            mTitle = "";
        }
        mStartTime = intent.getStringExtra(ARG_START_TIME);
        mEndTime = intent.getStringExtra(ARG_END_TIME);
    
        Log.i(TAG, "channel id : " + mChannelId);
        Log.i(TAG, "title : " + mTitle);
        Log.i(TAG, "start time : " + mStartTime);
        Log.i(TAG, "end time : " + mEndTime);
    
        // Playback uses the first_vod flag and its own tip view; live and time-shift share
        // first_tv.
        SharedPreferences spf = getSharedPreferences("first", MODE_PRIVATE);
        boolean first;
        if (getPlayerType() == TYPE_PLAYBACK) {
            first = spf.getBoolean("first_vod", true);
            mFirstRunView = (RelativeLayout) findViewById(R.id.first_tips_vod);
        } else {
            first = spf.getBoolean("first_tv", true);
            mFirstRunView = (RelativeLayout) findViewById(R.id.first_tips_tv);
        }
    
        if (first) {
            mFirstRunView.setVisibility(View.VISIBLE);
        }
    
        mGesture = new GestureDetector(this, new GestureListener());
        mLStartTime = DateUtils.string2Timestamp(mStartTime);
        mMediaPlayer = new SystemPlayer();
    
        // initView must run before initVolume because updateVolume reads mVolume and
        // mVolumeProgress; initSurfaceView only registers the callback that later builds the
        // player.
        initView();
        initSurfaceView();
        initVolume();
    }
    
    /**
     * The start-time check runs last, so a missing start always means live: start and end set
     * gives playback, start only gives time-shift, and no start gives live even if an end is set.
     */
    private int getPlayerType() {
        int ret = TYPE_PLAYBACK;
        if (mEndTime == null) {
            ret = TYPE_TIMESHIFT;
        }
    
        if (mStartTime == null) {
            ret = TYPE_LIVE;
        }
        return ret;
    }
    
    private void release() {
        // The player exists only after surfaceCreated, so closing before the surface appears has
        // nothing to stop.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
        }
    }
    
    @Override
    protected void onDestroy() {
        // Drops pending loop and hide messages so no callback touches views or the released player
        // after destruction.
        mHandler.removeCallbacksAndMessages(null);
        release();
        super.onDestroy();
    }
    
    /**
     * Takes a View so a layout click handler can call it; back presses go through it too.
     */
    public void close(View view) {
        finish();
    }
    
    @Override
    public void onBackPressed() {
        close(null);
    }
    
    private void initView() {
        mPlayerController = (RelativeLayout) findViewById(R.id.player_controller);
        mPlayerControllerBottom = (LinearLayout) findViewById(R.id.player_controller_bottom);
        mVolume = (RelativeLayout)findViewById(R.id.volume);
        mVolumeProgress = (ImageView)findViewById(R.id.volume_progress);
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setText(mTitle);
        mToggleButton = (ToggleButton) findViewById(R.id.play_pause_btn);
        mToggleButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
        
        mLock = (ToggleButton)findViewById(R.id.lock);
        mLock.setOnCheckedChangeListener(mOnCheckedChangeListener);
    
        mSeekBar = (SeekBar) findViewById(R.id.time_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
    
        mCurrentTimeView = (TextView) findViewById(R.id.current_time);
        mTotalTimeView = (TextView) findViewById(R.id.total_time);
        // Live streams have no timeline, so the seek bar and time labels are hidden.
        if (getPlayerType() == TYPE_LIVE) {
            mPlayerControllerBottom.setVisibility(View.GONE);
        }
    }
    
    private void initVolume(){
        mAudioManager= (AudioManager)getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A zero step clamps and redraws the bar at the current system level without changing it.
        updateVolume(0);
    }
    
    /**
     * Step is +1 or -1 from swipes, or 0 to redraw; the level is clamped to 0..mMaxVolume before
     * being applied.
     */
    private void updateVolume(int step){
        mCurrentVolume += step;
        if (mCurrentVolume > mMaxVolume) {
            mCurrentVolume = mMaxVolume;
        } else if (mCurrentVolume < 0) {
            mCurrentVolume = 0;
        }
        
        // Retried on each call until layout gives a non-zero height.
        if (mMaxVolumeHeight == 0) {
            mMaxVolumeHeight = mVolume.getMeasuredHeight();            
        }
        
        // Bar height scales linearly: max 15, level 5 and a 300 px bar give 300*5/15 = 100 px.
        int volumeHeight = mMaxVolumeHeight * mCurrentVolume / (mMaxVolume);
        Message msg = new Message();
        msg.what = MSG_UPDATE_VOLUME;
        msg.arg1 = volumeHeight;
        mHandler.sendMessage(msg);
        // Flags 0 apply the new level without the system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
        Log.i(TAG, "volume : " + mCurrentVolume);
    }
    
    /**
     * Showing restarts a 3 s hide timer; when the bar was hidden it first re-reads the system
     * level so changes made elsewhere show up.
     */
    private void showVolume(boolean show){
        if (show) {
            if (mVolume.getVisibility() == View.VISIBLE) {
                mHandler.removeMessages(MSG_HIDE_VOLUME);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 3000);
            } else {
                mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                updateVolume(0);
                mVolume.setVisibility(View.VISIBLE);
                mHandler.removeMessages(MSG_HIDE_VOLUME);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 3000);
            }
        } else {
            mVolume.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * Hiding depends on state: playing hides the controller and, if unlocked, the lock button;
     * paused and locked hides the controller; paused and unlocked leaves it visible.
     */
    private void showController(boolean show) {
        if (show) {
            if (mPlayerController.getVisibility() != View.VISIBLE) {
                mPlayerController.setVisibility(View.VISIBLE);
            }
            hideController(CONTROLLER_DELAY_HIDE_TIME);
        } else {
            if (mPause) {
                if (mLock.isChecked()) {
                    mPlayerController.setVisibility(View.INVISIBLE);
                } 
            } else {
                if (!mLock.isChecked()) {
                    showLock(false);
                }
                mPlayerController.setVisibility(View.INVISIBLE);
            }
        }
    }
    
    /**
     * Removing first keeps at most one pending hide, so each call restarts the countdown.
     */
    private void hideController(int delayTime) {
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, delayTime);
    }
    
    /**
     * The first tick after prepare only reads and shows the duration; later ticks show elapsed
     * time, for example start 20:00:00 and position 20:15:00 give 900000 ms, shown as progress
     * 900000*100/3600000 = 25 for a 3600 s program.
     */
    private void updateSeekBar() {
        if (mTotalTime <= 0) {
            mTotalTime = mPlayer.getDuration();
            mTotalTimeView.setText(DateUtils.secondToTimeString(mTotalTime));
        } else {
            long time = getCurrentTime() - mLStartTime;
            mCurrentTimeView.setText(DateUtils.secondToTimeString(time / 1000));
            mSeekBar.setProgress((int) (time * 100 / (mTotalTime * 1000)));
        }
    }
    
    /**
     * The player reports position as a Date, so this returns wall-clock epoch milliseconds, not an
     * offset.
     */
    private long getCurrentTime() {
        long t = mPlayer.getCurrentPosition().getTime();
        return t;
    }
    
    private void initSurfaceView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        SurfaceHolder holder = mSurfaceView.getHolder();
        // Keeps the screen awake while the surface is shown.
        holder.setKeepScreenOn(true);
    
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        holder.setKeepScreenOn(true);
    
        holder.addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                Log.i(TAG, "surfaceDestroyed");
            }
    
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // The first surface builds the player; a re-created surface reuses it with the new
                // holder. Listeners are reattached and playback restarts each time the surface is
                // created.
                if (mPlayer == null) {
                    mPlayer = new TVPlayer(TVPlayerActivity.this, mMediaPlayer, holder);
                } else {
                    mPlayer.setDisplay(holder);
                }
                mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
                mPlayer.setOnInfoListener(mOnInfoListener);
                mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
                mPlayer.setOnErrorListener(mOnErrorListener);
                mPlayer.setOnCompletionListener(mOnCompletionListener);
                mPlayer.setOnPreparedListener(mOnPreparedListener);
                mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);
    
                if (getPlayerType() == TYPE_PLAYBACK) {
                    // Times use the yyyy-MM-dd HH:mm:ss pattern; playback sends start and end,
                    // time-shift only start, and live only the channel id.
                    Date backStart = DateFormat.stringToDate(mStartTime, "yyyy-MM-dd HH:mm:ss");
                    Date backEnd = DateFormat.stringToDate(mEndTime, "yyyy-MM-dd HH:mm:ss");
                    mPlayer.play(mChannelId, backStart, backEnd);
                } else if (getPlayerType() == TYPE_TIMESHIFT) {
                    Date backStart = DateFormat.stringToDate(mStartTime, "yyyy-MM-dd HH:mm:ss");
                    mPlayer.play(mChannelId, backStart);
                } else {
                    mPlayer.play(mChannelId);
                }
            }
    
            @Override
            public void surfaceChanged(SurfaceHolder holder, int arg1, int arg2, int arg3) {
            }
        });
    }
    
    /**
     * Showing the lock button cancels and restarts the 3 s timer, so it hides 3 s after the last
     * touch.
     */
    private void showLock(boolean show){
       if (show) {
           mLock.setVisibility(View.VISIBLE);
           mScreenLockTimer.cancel();
           mScreenLockTimer.start();
       } else {
           mLock.setVisibility(View.GONE);
       }
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        // mPause marks a pause made here so onResume knows to resume.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPause = true;
        }
    }
    
    @Override
    protected void onResume() {
        // A user pause unchecks the toggle, so only a pause made by onPause is resumed here.
        if (mPause && mToggleButton.isChecked()) {
            mPlayer.resume();
            mPause = false;
        }
        super.onResume();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While locked every touch is consumed and the gesture detector never sees it.
        if (mLock.isChecked()) {
            return true;
        } 
        return mGesture.onTouchEvent(event);  
    }

    
    
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While the tip is shown, the first touch anywhere only dismisses it, saves the mode's
        // flag and is consumed.
        if (mFirstRunView.getVisibility() == View.VISIBLE) {
            mFirstRunView.setVisibility(View.GONE);
            SharedPreferences spf = getSharedPreferences("first", MODE_PRIVATE);
            if (getPlayerType() == TYPE_PLAYBACK) {
                spf.edit().putBoolean("first_vod", false).commit();
            } else {
                spf.edit().putBoolean("first_tv", false).commit();
            }
            
            return true;
        }
        
        // Every other touch reveals the lock button before normal dispatch.
        showLock(true);
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs 3 s with unused 1 s ticks; on finish it hides the lock button.
     */
    CountDownTimer mScreenLockTimer = new CountDownTimer(3000, 1000) {

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            showLock(false);
        }
    };
    
    /**
     * Sends uid from the userInfo prefs, or empty if unset, page 1 and the type as sid; a null
     * type sends nothing.
     */
    private  void getChannelList(String channelType) {

        if (channelType != null) {
            HashMap<String, String> params = new HashMap<String, String>();
            SharedPreferences sp = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
            String uuid = sp.getString("userIdParam", "");
            params.put("uid", uuid);
            params.put("p", String.valueOf(1));
            params.put("sid", channelType);

            String url = Config.SERVER_URL + "/getchannellist/";
            Class<ChannelListData> channelListClass = ChannelListData.class;
            GetAsyncTask programTask = new GetAsyncTask(this, channelListClass,
                    StringUtil.joinStringBuffer(url, params));
            programTask.setOnHttpCompletedListener(mOnHttpCompletedListener);
            programTask.execute();
        }
    }
    
    private GetAsyncTask.OnHttpCompletedListener mOnHttpCompletedListener = new GetAsyncTask.OnHttpCompletedListener() {

        @Override
        public void onCompleted(Object data) {
            // Entries with a null id are skipped but still counted, so i stays equal to the list
            // position; if mChannelId is absent the index keeps its old value.
            if (data != null) {
                ChannelListData channelListData = (ChannelListData) data;
                mChannelList = channelListData.getData();
                if (mChannelList != null) {
                    int i = 0;
                    for (TvisionChannelBean channel : mChannelList) {
                        if (channel.getChannelid() == null) {
                            i++;
                            continue;
                        }
                        
                        if (channel.getChannelid().equals(mChannelId)) {
                            mCurrentChannelIndex = i;
                            break;
                        }
                        
                        i++;
                    }
                }
            }
        }

    }; 
    
    /**
     * Vertical scrolls adjust volume, horizontal flings switch live channels, and single taps
     * toggle the controller.
     */
    class GestureListener extends GestureDetector.SimpleOnGestureListener {
        
        /**
         * Timestamps used to allow at most one volume step per 100 ms of scrolling.
         */
        long startTime = 0;
        long endTime = 0;
        
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only mostly vertical scroll events count toward volume.
            if (java.lang.Math.abs(distanceY) > java.lang.Math.abs(distanceX)) {
                endTime = System.currentTimeMillis();
                
                showVolume(true);

                if (endTime - startTime > 100) { // 限制音量调节的频率

                    startTime = endTime;
                    float touchHeight = 0;
                    if (e2 != null && e1 != null) {
                        // Direction uses total displacement since the down event, not this event's
                        // delta, so a reversed swipe changes direction only after crossing its
                        // start point.
                        touchHeight = e2.getY() - e1.getY();
                        if (touchHeight > 0 ) { // 向下滑动时降低音量
                            updateVolume(-1);
                        } else {
                            updateVolume(1);
                        }
                    }
                }
            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }
        
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,  
                float velocityY) { 
            // Channel switching works only in live mode and only after a non-empty channel list
            // has loaded.
            if ((getPlayerType() == TYPE_LIVE) && (mChannelList != null) && (mChannelList.size() > 0)) {
                if (java.lang.Math.abs(velocityX) > java.lang.Math.abs(velocityY)) {
                    int len = mChannelList.size();
                    // Rightward flings go to the previous channel and leftward to the next,
                    // wrapping: with 10 channels, back from 0 gives 9 and forward from 9 gives 0.
                    if (e2.getX() > e1.getX()){
                        mCurrentChannelIndex = mCurrentChannelIndex - 1;
                    }else {
                        mCurrentChannelIndex = mCurrentChannelIndex + 1;
                    } 
                    
                    if (mCurrentChannelIndex < 0) {
                        mCurrentChannelIndex = len - 1;
                    } else if (mCurrentChannelIndex >=len) {
                        mCurrentChannelIndex = 0;
                    }
                    
                    String chnId = mChannelList.get(mCurrentChannelIndex).getChannelid();
                    String title = mChannelList.get(mCurrentChannelIndex).getChannelname();
                    Log.i(TAG, "mCurrentChannelIndex = " + mCurrentChannelIndex);
                    Log.i(TAG, "Channel ID = " + chnId);
                    Log.i(TAG, "Channel Name = " + title);
                    
                    // Updating mChannelId makes a later surface re-creation replay the new channel
                    // rather than the first one.
                    mChannelId = chnId;
                    mTitleView.setText(title);
                    mLoading.setVisibility(View.VISIBLE);
                    mPlayer.play(chnId);
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }
        
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Taps toggle the controller; showing it also starts its 3 s auto-hide.
            if (mPlayerController.getVisibility() == View.VISIBLE) {
                showController(false);
            } else {
                showController(true);
            }
            
            return super.onSingleTapUp(e);
        }
        
    }

}
