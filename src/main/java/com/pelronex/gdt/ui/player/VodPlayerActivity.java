/*
 * Plays one video whose URL and title come from the launching intent, using Android's MediaPlayer
 * drawn onto a SurfaceView, with an auto-hiding controller, a seek bar, play/pause and lock
 * toggles, and vertical-swipe volume. The player is built when the surface is created and prepared
 * asynchronously. onPrepared starts playback and a once-per-second handler loop that refreshes the
 * seek bar, and completion finishes the activity. The one Handler carries all delayed UI work:
 * hiding the controller and volume panel after three seconds, with each new request replacing the
 * one still pending. When the lock is checked, onTouch swallows all gestures, but every touch
 * still shows the lock button for three seconds through the countdown timer. A first-run tips
 * overlay takes the first touch and records in shared preferences that it has been seen.
 */
package com.pelronex.gdt.ui.player;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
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
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelronex.gdt.R;
import com.pelronex.gdt.util.DateUtils;

import java.io.IOException;

public class VodPlayerActivity extends PlayerActivity implements View.OnTouchListener {

    public static final String TAG = "VodPlayerActivity";

    public static final String ARG_URL = "url";

    public static final String ARG_TITLE = "title";

    public static final int TYPE_LIVE = 0;

    public static final int TYPE_PLAYBACK = 1;

    public static final int TYPE_TIMESHIFT = 2;

    /**
     * Uses the value 0, which the other message codes skip, so removeMessages(MSG_UPDATE_SEEKBAR)
     * stops only the seek-bar loop.
     */
    public static final int MSG_UPDATE_SEEKBAR = 0;

    public static final int MSG_SHOW_CONTROLLER = 0x01;

    public static final int MSG_HIDE_CONTROLLER = 0x02;

    public static final int MSG_HIDE_VOLUME = 0x03;

    public static final int MSG_UPDATE_VOLUME = 0x04;

    /**
     * Milliseconds the controller stays visible after it is shown or after playback resumes.
     */
    public static final int CONTROLLER_DELAY_HIDE_TIME = 3 * 1000;

    private TextView mTitleView;

    private RelativeLayout mPlayerController;

    private RelativeLayout mVolume;

    private LinearLayout mPlayerControllerBottom;

    private SurfaceView mSurfaceView;

    private ImageView mVolumeProgress;

    private ToggleButton mToggleButton;

    private ToggleButton mLock;

    private SeekBar mSeekBar;

    private TextView mCurrentTimeView;

    private TextView mTotalTimeView;

    /**
     * Duration in milliseconds from MediaPlayer.getDuration(). It is 0 until the first seek-bar
     * tick reads it.
     */
    private int mTotalTime;

    private String mTitle;

    private MediaPlayer mPlayer;

    private AudioManager mAudioManager;

    /**
     * Top of the stream's volume range, read once in initVolume. It is the divisor when the level
     * is turned into a bar height.
     */
    private int mMaxVolume = 0;

    /**
     * Pixel height of the volume panel, cached from its first non-zero measurement. It stays 0
     * until the panel has been laid out.
     */
    private int mMaxVolumeHeight = 0;

    /**
     * Always clamped to 0..mMaxVolume by updateVolume before it is written back to the audio
     * stream.
     */
    private int mCurrentVolume = 0;

    private String mUrl;

    private GestureDetector mGesture = null;

    private RelativeLayout mFirstRunView;

    /**
     * True after playback is paused by the toggle or by onPauseand cleared when it starts again.
     * Controller hiding and onResume both read it.
     */
    private boolean mPause = false;

    //超过此操作提示失效，强制其必须点击屏幕才能操作
    CountDownTimer mScreenLockTimer = new CountDownTimer(3 * 1000, 1000) {

        // Nothing is done per tick; only the three-second finish matters.
        @Override
        public void onTick(long millisUntilFinished) {

        }

        // showLock(true) restarts this timer, so the lock button disappears three seconds after
        // the last touch.
        @Override
        public void onFinish() {
            showLock(false);
        }
    };

    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_CONTROLLER:
                    showController(true);
                    break;
                case MSG_HIDE_CONTROLLER:
                    showController(false);
                    break;
                case MSG_UPDATE_SEEKBAR:
                    updateSeekBar();
                    // Reschedules itself, so one MSG_UPDATE_SEEKBAR starts a loop that runs until
                    // the message is removed (when a drag starts, at completion, or in onDestroy).
                    sendEmptyMessageDelayed(MSG_UPDATE_SEEKBAR, 1000);
                    break;
                case MSG_UPDATE_VOLUME:
                    // arg1 holds the bar height in pixels worked out by updateVolume. Fresh params
                    // set only the height, with width WRAP_CONTENT.
                    RelativeLayout.LayoutParams params =
                            new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    msg.arg1);
                    mVolumeProgress.setLayoutParams(params);
                    break;
                case MSG_HIDE_VOLUME:
                    showVolume(false);
                    break;
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener mOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    switch (buttonView.getId()) {
                        case R.id.play_pause_btn:
                            // Checked means the toggle shows the playing state. Starting again
                            // also schedules the controller to hide three seconds later.
                            if (isChecked) {
                                mPlayer.start();
                                mPause = false;
                                hideController(CONTROLLER_DELAY_HIDE_TIME);
                            } else {
                                // Pause is called only while playing, so mPause is not set when
                                // the player is stopped or not yet prepared.
                                if (mPlayer.isPlaying()) {
                                    mPlayer.pause();
                                    mPause = true;
                                }
                            }
                            break;
                        case R.id.lock:
                            // Locking hides the controller right away. Because mLock is checked,
                            // showController(false) leaves the lock button itself visible.
                            if(isChecked){
                                showController(false);
                            }
                            break;
                    }
                }
            };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean dispatch;

        // The tips overlay takes the whole first touch: it is hidden and "first_vod" is stored as
        // false, so onCreate will not show it again.
        if (mFirstRunView.getVisibility() == View.VISIBLE) {
            //如果首次运行，则直接拦截事件，不向下传递.
            mFirstRunView.setVisibility(View.GONE);
            SharedPreferences spf = getSharedPreferences("first", MODE_PRIVATE);
            spf.edit().putBoolean("first_vod", false).commit();
            dispatch = true;
        } else {
            // Every later touch, even while locked, shows the lock button and restarts its
            // three-second timer before normal dispatch.
            showLock(true);
            dispatch = super.dispatchTouchEvent(ev);
        }

        return dispatch;
    }

    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener =
            new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags show the controller, which also pushes its auto-hide back;
                    // updateSeekBar's own setProgress calls pass fromUser false.
                    if (fromUser) {
                        showController(true);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops the refresh loop so ticks do not move the thumb while it is dragged.
                    // onSeekComplete starts the loop again.
                    mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Progress is a percentage of the duration in milliseconds, e.g. 600000 ms at
                    // progress 25 seeks to 150000 ms.
                    int time = mTotalTime * seekBar.getProgress() / 100;
                    mPlayer.seekTo(time);
                    Log.i(TAG, "seekTo:" + DateUtils.secondToTimeString(time / 1000));
                }

            };

    private MediaPlayer.OnVideoSizeChangedListener mOnVideoSizeChangedListener =
            new MediaPlayer.OnVideoSizeChangedListener() {

                @Override
                public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                    // The first size report is taken as the video being ready to show, so the
                    // inherited loading view is hidden and the controller is set to hide.
                    mLoading.setVisibility(View.INVISIBLE);
                    hideController(CONTROLLER_DELAY_HIDE_TIME);
                    Log.i(TAG, "videosize width: " +
                            mPlayer.getVideoWidth() + ", height: " +
                            mPlayer.getVideoHeight());
                }
            };

    private MediaPlayer.OnInfoListener mOnInfoListener = new MediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            Log.i(TAG, "onInfo what=" + what + " extra=" + extra);

            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    Log.i(TAG, "buffer start");
                    mLoading.setVisibility(View.VISIBLE);
                    break;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    Log.i(TAG, "buffer end");
                    mLoading.setVisibility(View.INVISIBLE);
                    break;
            }

            // Returning false leaves the info unhandled; the listener only switches the loading
            // view during buffering.
            return false;
        }
    };

    private MediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener =
            new MediaPlayer.OnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                }

            };

    private MediaPlayer.OnErrorListener mOnErrorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            switch (what) {
                case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                    Log.i(TAG, "media error not valid");
                    break;
                case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                    Log.i(TAG, "media server died");
                    break;
                case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                    Log.i(TAG, "media error unknown");
                    break;
            }
            // Returning false marks the error as unhandled, and MediaPlayer then calls the
            // completion listener, which finishes the activity.
            return false;
        }
    };

    private MediaPlayer.OnPreparedListener mOnPreparedListener = new MediaPlayer.OnPreparedListener() {

        @Override
        public void onPrepared(MediaPlayer mp) {
            Log.i(TAG, "onPrepared...");
            // The first tick reads the duration, and later ticks move the bar and the current-time
            // label.
            mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
            mPlayer.start();
        }
    };

    private MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener = new MediaPlayer.OnSeekCompleteListener() {

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            // Restarts the refresh loop that onStartTrackingTouch stopped before the drag.
            mHandler.sendEmptyMessage(MSG_UPDATE_SEEKBAR);
        }
    };

    private MediaPlayer.OnCompletionListener mOnCompletionListener = new MediaPlayer.OnCompletionListener() {

        @Override
        public void onCompletion(MediaPlayer mp) {
            Log.i(TAG, "OnCompletion!!!");
            // Stops the loop before finishing, so no tick runs against a finished player.
            mHandler.removeMessages(MSG_UPDATE_SEEKBAR);
            mSeekBar.setProgress(100);
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_vod);
        SharedPreferences spf = getSharedPreferences("first", MODE_PRIVATE);
        // Defaults to true, so the overlay shows until dispatchTouchEvent stores false.
        boolean first = spf.getBoolean("first_vod", true);
        mFirstRunView = (RelativeLayout) findViewById(R.id.first_tips_vod);
        if (first) {
            mFirstRunView.setVisibility(View.VISIBLE);
        }
        // Touches on the decor view go to onTouch, which feeds the gesture detector unless locked.
        getWindow().getDecorView().setOnTouchListener(this);
        Intent intent = getIntent();
        mUrl = intent.getStringExtra(ARG_URL);
        mTitle = intent.getStringExtra(ARG_TITLE);
        // A missing title becomes an empty string so the title view shows nothing instead of the
        // text "null".
        if (mTitle == null) {
            mTitle = "";
        }

        Log.i(TAG, "url : " + mUrl);
        Log.i(TAG, "title : " + mTitle);

        mGesture = new GestureDetector(this, new GestureListener());

        initView();
        initSurfaceView();
        initVolume();
    }

    /**
     * Resets and then releases the player. mPlayer keeps the released instance, so it must not be
     * used after this.
     */
    private void release() {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        // Pending messages are cleared before release so that no seek-bar tick queries the player
        // after it is released.
        mHandler.removeCallbacksAndMessages(null);
        release();
        super.onDestroy();
    }

    public void close(View view) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same path as close, which finishes the activity.
        close(null);
    }

    private void initView() {
        mPlayerController = (RelativeLayout) findViewById(R.id.player_controller);
        mPlayerControllerBottom = (LinearLayout) findViewById(R.id.player_controller_bottom);
        mVolume = (RelativeLayout) findViewById(R.id.volume);
        mVolumeProgress = (ImageView) findViewById(R.id.volume_progress);
        mTitleView = (TextView) findViewById(R.id.title);
        mTitleView.setText(mTitle);
        mToggleButton = (ToggleButton) findViewById(R.id.play_pause_btn);
        mToggleButton.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mLock = (ToggleButton) findViewById(R.id.lock);
        mLock.setOnCheckedChangeListener(mOnCheckedChangeListener);
        mSeekBar = (SeekBar) findViewById(R.id.time_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mCurrentTimeView = (TextView) findViewById(R.id.current_time);
        mTotalTimeView = (TextView) findViewById(R.id.total_time);
    }

    private void initVolume() {
        mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        mMaxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        // A zero step syncs the bar and stream to the current system level. Before layout the
        // panel height is 0, so this first bar is 0 pixels high.
        updateVolume(0);
    }

    private void updateVolume(int step) {
        // Example: at level 14 of 15, a step of +1 gives 15 and a further +1 is clamped back to
        // 15.
        mCurrentVolume += step;

        if (mCurrentVolume > mMaxVolume) {
            mCurrentVolume = mMaxVolume;
        } else if (mCurrentVolume < 0) {
            mCurrentVolume = 0;
        }

        // Measured again on each call until layout gives a real height, then kept.
        if (mMaxVolumeHeight == 0) {
            mMaxVolumeHeight = mVolume.getMeasuredHeight();
        }

        // Integer scaling, e.g. a 300-pixel panel at level 5 of 15 gives a 100-pixel bar.
        int volumeHeight = mMaxVolumeHeight * mCurrentVolume / mMaxVolume;

        // The bar resize goes through the handler, so it is applied on a later loop pass, not
        // inside this call.
        Message msg = new Message();
        msg.what = MSG_UPDATE_VOLUME;
        msg.arg1 = volumeHeight;
        mHandler.sendMessage(msg);

        // Flags 0 changes the stream level without showing the system volume UI.
        mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);

        Log.i(TAG, "volume : " + mCurrentVolume);
    }

    private void showVolume(boolean show) {
        if (show) {
            // While already visible, only the hide is pushed back three seconds.
            if (mVolume.getVisibility() == View.VISIBLE) {
                mHandler.removeMessages(MSG_HIDE_VOLUME);
                mHandler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 3000);
            } else {
                // Reads the system level again before showing, so changes made outside this screen
                // are reflected.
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

    private void showController(boolean show) {
        if (show) {
            if (mPlayerController.getVisibility() != View.VISIBLE) {
                mPlayerController.setVisibility(View.VISIBLE);
            }
            // Every show restarts the three-second hide countdown, so repeated shows keep the
            // controller up.
            hideController(CONTROLLER_DELAY_HIDE_TIME);
        } else {
            // While paused the controller stays visible unless the lock is on. This keeps the play
            // button reachable.
            if (mPause) {
                if (mLock.isChecked()) {
                    mPlayerController.setVisibility(View.INVISIBLE);
                }
            } else {
                // While playing, the lock button is hidden along with the controller unless the
                // lock is on.
                if (!mLock.isChecked()) {
                    showLock(false);
                }
                mPlayerController.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void hideController(int delayTime) {
        // Only one hide is ever pending; a new request replaces the earlier deadline.
        mHandler.removeMessages(MSG_HIDE_CONTROLLER);
        mHandler.sendEmptyMessageDelayed(MSG_HIDE_CONTROLLER, delayTime);
    }

    private void updateSeekBar() {
        // While the duration is still 0 or negative, each tick retries reading it and neither the
        // bar nor the current time moves.
        if (mTotalTime <= 0) {
            mTotalTime = mPlayer.getDuration();
            mTotalTimeView.setText(DateUtils.secondToTimeString(mTotalTime /
                    1000));
        } else {
            long time = mPlayer.getCurrentPosition();
            mCurrentTimeView.setText(DateUtils.secondToTimeString(time /
                    1000));
            // Long arithmetic, e.g. position 30000 of 120000 ms gives progress 25.
            mSeekBar.setProgress((int) (100 * time / mTotalTime));
        }
    }

    private void initSurfaceView() {
        mSurfaceView = (SurfaceView) findViewById(R.id.surface_view);
        SurfaceHolder holder = mSurfaceView.getHolder();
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
                // An existing player is reused if the surface is created again; only the display
                // and listeners are set again.
                if (mPlayer == null) {
                    mPlayer = new MediaPlayer();
                }

                mPlayer.setDisplay(holder);
                mPlayer.setOnVideoSizeChangedListener(mOnVideoSizeChangedListener);
                mPlayer.setOnInfoListener(mOnInfoListener);
                mPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
                mPlayer.setOnErrorListener(mOnErrorListener);
                mPlayer.setOnCompletionListener(mOnCompletionListener);
                mPlayer.setOnPreparedListener(mOnPreparedListener);
                mPlayer.setOnSeekCompleteListener(mOnSeekCompleteListener);

                try {
                    // Without a URL there is nothing to play, so the activity closes.
                    if (mUrl == null) {
                        finish();
                        return;
                    }
                    mPlayer.setDataSource(mUrl);
                    // Preparation runs in the background, and playback begins in onPrepared.
                    mPlayer.prepareAsync();
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    finish();
                } catch (SecurityException e) {
                    e.printStackTrace();
                    finish();
                } catch (IllegalStateException e) {
                    // Unlike the other failures, an illegal state is only logged and the activity
                    // stays open.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    finish();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

            }

        });
    }

    /**
     * Showing restarts the timer, so the button hides three seconds after the most recent call.
     */
    private void showLock(boolean show){
        if (show){
            mLock.setVisibility(View.VISIBLE);
            mScreenLockTimer.cancel();
            mScreenLockTimer.start();
        }else{
            mLock.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses only playback that is running and records it in mPause so onResume can start it
        // again.
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            mPause = true;
        }
    }

    @Override
    protected void onResume() {
        // Only playback that onPause paused restarts here; a pause from the button (toggle
        // unchecked) stays paused.
        if (mPause && mToggleButton.isChecked()) {
            mPlayer.start();
            mPause = false;
        }
        super.onResume();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // While locked, every touch is consumed and no swipe or tap reaches the gesture detector.
        if (mLock.isChecked()){
            return true;
        }else {
            return mGesture.onTouchEvent(event);
        }
    }

    class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Time of the last volume step. Starting at 0 lets the first scroll step at once.
         */
        long startTime = 0;

        long endTime = 0;

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Only mostly vertical scrolls change the volume; horizontal ones are ignored.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                endTime = System.currentTimeMillis();
                showVolume(true);

                // Steps are limited to one per 100 ms, so a fast swipe changes the level
                // gradually, not once for every scroll event.
                if (endTime - startTime > 100) {
                    startTime = endTime;

                    if (e2 != null && e1 != null) {
                        // Direction is measured from where the gesture started, not from the last
                        // movement: below the start lowers the volume, above raises it.
                        if (e2.getY() - e1.getY() > 0) {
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
        public boolean onSingleTapUp(MotionEvent e) {

            // A tap toggles the controller. Hiding still follows showController's rules for the
            // paused and locked states.
            if (mPlayerController.getVisibility() == View.VISIBLE) {
                showController(false);
            } else {
                showController(true);
            }
            return super.onSingleTapUp(e);
        }
    }
}
