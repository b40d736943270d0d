/*
 * Process-wide singleton that forwards playback commands to one IMediaPlayer, which is injected
 * with setIMediaPlayer. Before play or playUrl, setContext and setSurfaceHoler must be called, so
 * that "android" URIs can be resolved and video has a display. Alongside the player it tracks a
 * live-stream clock. startPlay marks the start, and pause/start open and close buffering intervals
 * whose total is subtracted from elapsed time. release and playUrl's background task lock on the
 * same player object, so a released player is never prepared.
 */
package com.zalvilin.play;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.SurfaceHolder;

import com.zalvilin.task.JAsyncTask;
import com.zalvilin.util.SystemTime;

public class PlayControl implements IPlayControler {
	private static PlayControl instance;
	private IMediaPlayer mediaPlayer;

	private PlayControl() {

	}

	/**
	 * Double-checked locking so only the first caller creates the instance.
	 */
	public static PlayControl getInstance() {
		if (instance == null) {
			synchronized (PlayControl.class) {
				if (instance == null) {
					instance = new PlayControl();
				}
			}
		}
		return instance;
	}

	public void setIMediaPlayer(IMediaPlayer player) {
		mediaPlayer = player;
	}

	@Override
	public void start() {
		// paused must be cleared before buffEnd, because buffEnd ignores the interval while paused
		// is true.
		if (mediaPlayer != null) {
			mediaPlayer.start();
			paused = false;
			buffEnd();
		}
	}

	@Override
	public void pause() {
		if (mediaPlayer != null) {
			mediaPlayer.pause();
			// Marks paused first, then opens a buffering interval, so that livePosition freezes at
			// the moment of pausing.
			paused = true;
			buffStart();
		}

	}

	@Override
	public int getDuration() {
		int mDuration = 0;
		if (mediaPlayer != null) {
			System.out.println("**********playcontrol mDuration "
					+ mediaPlayer.getDuration());
			mDuration = mediaPlayer.getDuration();
		}
		return mDuration;
	}

	public int getCurrentState() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentState();
		} else {
			return 0;
		}
	}

	// 取实际的视频框高度
	public int getVideoHeight() {
		if (mediaPlayer != null) {
			return mediaPlayer.getVideoHeight();
		}
		return 0;
	}

	// 取实际的视频框宽度
	public int getVideoWidth() {
		if (mediaPlayer != null) {
			return mediaPlayer.getVideoWidth();
		}
		return 0;
	}

	// 取当前播放的进度
	@Override
	public int getCurrentPosition() {
		if (mediaPlayer != null) {
			return mediaPlayer.getCurrentPosition();
		}
		return 0;
	}

	public static final int MAX_SEEKBAR_LENGTH = 1000;

	// 当前播放进度拖动
	// seekbar值共分1000份
	@Override
	public void seekTo(int seekBarLength) {
		// seekBarLength is on a 0 to 1000 scale: with a 120000 ms duration, 250 becomes 250/1000 ×
		// 120000 = 30000 ms.
		if (mediaPlayer != null && seekBarLength >= 0
				&& seekBarLength < mediaPlayer.getDuration()) {
			int playLength = (int) (seekBarLength * 1.0f / MAX_SEEKBAR_LENGTH * mediaPlayer
					.getDuration());
			mediaPlayer.seekTo(playLength);
		}
	}

	/**
	 * Takes seconds and converts them to milliseconds, e.g. 45 becomes 45000, then resumes
	 * playback if the player was stopped.
	 */
	public void seekToPosition(int localCurrentPosition) {
		if (mediaPlayer != null) {
			System.out.println("seekToPosition:" + localCurrentPosition
					+ ",duration:" + mediaPlayer.getDuration() / 1000);

			mediaPlayer.seekTo(localCurrentPosition * 1000);
			if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
				mediaPlayer.start();
			}
		}
	}

	// 快进（或后退）
	public void seekBy(int seekBarLength) {
		// Adds a signed millisecond offset to the current position; negative values move
		// backwards.
		if (mediaPlayer != null && seekBarLength < mediaPlayer.getDuration()) {
			int playLength = mediaPlayer.getCurrentPosition() + seekBarLength;
			mediaPlayer.seekTo(playLength);
		}
	}

	public void play_or_pause() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.pause();
			} else {
				mediaPlayer.start();
			}
		}
	}

	public int getCurrentPlayPosition(MediaInfo info) {
		return 0;

	}

	@Override
	public boolean isPlaying() {
		if (mediaPlayer != null) {
			return mediaPlayer.isPlaying();
		}
		return false;
	}

	@Override
	public boolean canPause() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	@Override
	public boolean canSeekBackward() {
		return false;
	}

	@Override
	public boolean canSeekForward() {
		return false;
	}

	@Override
	public void release() {
		// Works on a local copy and locks it, so a playUrl task holding the same lock either
		// finishes first or sees mediaPlayer changed.
		IMediaPlayer player = mediaPlayer;
		if (player != null) {
			synchronized (player) {
				player.stop();
				player.release();
				mediaPlayer = null;
			}
		}

	}

	/**
	 * Runs on the caller's thread and dereferences mediaPlayer without a null check, so a player
	 * must be set. URLs starting with "android" go through Uri.parse with the stored context; any
	 * other non-null url is passed as text.
	 */
	public void play(final String url) {
		Log.d("setDataSource", "========setDataSource start===play: "+url);

		if (mediaPlayer.isPlaying()) {
			pause();
		}
		mediaPlayer.reset();
		if (url != null && url.startsWith("android")) {
			mediaPlayer.setDataSource(context, Uri.parse(url));
		} else if (url != null) {
			mediaPlayer.setDataSource(url);
		}

		if (surfaceHolder != null) {
			mediaPlayer.setDisplay(surfaceHolder);
		}

		mediaPlayer.prepareAsync();
		Log.d("setDataSource", "========setDataSource end========");
	}

	@Override
	public void playUrl(String url) {
		final String strUrl = url;
		new JAsyncTask("player") {

			@Override
			protected Object doInBackground(Object... params) {
				return prepareInBackground((Void[]) params);
			}

			protected String prepareInBackground(Void... params) {
				Log.d("setDataSource",
						"========setDataSource start===playUrl "+strUrl);
				try {
					final IMediaPlayer player = mediaPlayer;
					if (player != null) {
						synchronized (player) {
							// Rechecks after taking the lock because release may have nulled or
							// replaced the field in the meantime.
							if (mediaPlayer == player) {
								if (mediaPlayer.isPlaying()) {
									PlayControl.this.pause();
								}
								mediaPlayer.reset();

								if (strUrl != null) {
									if (strUrl.startsWith("android")) {
										mediaPlayer.setDataSource(context,
												Uri.parse(strUrl));
									} else {
										mediaPlayer.setDataSource(strUrl);
									}
								}

								if (surfaceHolder != null) {
									mediaPlayer.setDisplay(surfaceHolder);
								}

								mediaPlayer.prepareAsync();
							}
						}
					}
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
				Log.d("setDataSource", "========setDataSource end========");
				return null;
			}

		}.execute(new Void[0]);

	}

	@Override
	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			// Clearing startTime makes getLivePosition return 0 until startPlay is called again.
			startTime = 0;
		}
	}

	private Context context;

	public void setContext(Context context) {
		this.context = context;

	}

	@Override
	public void reset() {
		if (mediaPlayer != null) {
			mediaPlayer.reset();
		}
	}

	/**
	 * startTime and bufferedDuration are in SystemTime milliseconds; livePosition is elapsed play
	 * time with buffering and pauses removed.
	 */
	private long startTime;
	private boolean paused;
	private boolean buffering;
	private long bufferStartTime;
	private long bufferedDuration;
	private long livePosition;

	/**
	 * While buffering, the value frozen by buffStart is returned. Example: startTime 1000, pause
	 * at 5000 freezes 4000; start at 8000 adds 3000 to bufferedDuration; at 10000 the result is
	 * 10000 − 3000 − 1000 = 6000.
	 */
	public long getLivePosition() {
		if (startTime == 0)
			return 0;
		if (!buffering) {
			livePosition = SystemTime.currentTimeMillis() - bufferedDuration
					- startTime;
		}
		return livePosition;
	}

	public void startPlay() {
		startTime = SystemTime.currentTimeMillis();
		bufferedDuration = 0;
		paused = false;
		buffering = false;
	}

	public void buffStart() {
		// Repeated calls while already buffering keep the first start time, so an interval is
		// never restarted.
		if (!buffering) {
			bufferStartTime = SystemTime.currentTimeMillis();
			livePosition = SystemTime.currentTimeMillis() - bufferedDuration
					- startTime;
			buffering = true;
		}
	}

	public void buffEnd() {
		// An interval closed while still paused is not counted and stays open until a later
		// buffEnd with paused false.
		if (buffering && !paused) {
			bufferedDuration += (SystemTime.currentTimeMillis() - bufferStartTime);
			buffering = false;
		}
	}

	public long getStartTime() {
		return startTime;
	}

	private SurfaceHolder surfaceHolder;

	public void setSurfaceHoler(SurfaceHolder surfaceHolder) {
		this.surfaceHolder = surfaceHolder;
	}

}
