/*
 * Calls follow the IMediaPlayer state codes. Creation or reset gives 0, setDataSource moves 0 to
 * 1, prepare or prepareAsync moves 1 or 6 to 3 or 2, and start moves a prepared, paused or
 * completed player to 4. Each method tests mState first. The bridge listeners set in create()
 * update it for prepared (3), completed (7) and error (9), then forward with this wrapper as the
 * player.
 */
package com.zalvilin.play;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * IMediaPlayer over the platform's android.media.MediaPlayer, with the state codes of
 * IMediaPlayer. A call the platform player refuses in the current state is skipped (a query then
 * answers 0, or -1 for the duration), as in JkMediaPlayer. After release(), reset() makes a new
 * platform player that keeps the listeners set before.
 */
public class SystemPlayer implements IMediaPlayer {

	/**
	 * Written both by calls and by the platform callbacks; it is volatile so each thread reads the
	 * latest code.
	 */
	private volatile int mState = -1;
	private MediaPlayer mMediaPlayer;

	private OnBufferingUpdateListener mOnBufferingUpdateListener;
	private OnCompletionListener mOnCompletionListener;
	private OnErrorListener mOnErrorListener;
	private OnInfoListener mOnInfoListener;
	private OnPreparedListener mOnPreparedListener;
	private OnSeekCompleteListener mSeekCompleteListener;
	private OnVideoSizeChangedListener mVideoSizeChangedListener;

	public SystemPlayer() {
		// A new wrapper is ready for setDataSource at once, because create() leaves it in state 0.
		create();
	}

	/** The platform player needs no context; this form serves callers that hand one. */
	public SystemPlayer(Context context) {
		this();
	}

	/**
	 * The bridges read the listener fields only when they fire. Listeners set later, or kept
	 * across a release and reset, still get called.
	 */
	private void create() {
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (mOnBufferingUpdateListener != null) {
					mOnBufferingUpdateListener.onBufferingUpdate(SystemPlayer.this, percent);
				}
			}
		});
		mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				mState = 7;
				if (mOnCompletionListener != null) {
					mOnCompletionListener.onCompletion(SystemPlayer.this);
				}
			}
		});
		mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			public boolean onError(MediaPlayer mp, int what, int extra) {
				mState = 9;
				// With no listener this returns false. The platform player then reports
				// completion, which moves mState from 9 to 7.
				return mOnErrorListener != null && mOnErrorListener.onError(SystemPlayer.this, what, extra);
			}
		});
		mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
			public boolean onInfo(MediaPlayer mp, int what, int extra) {
				return mOnInfoListener != null && mOnInfoListener.onInfo(SystemPlayer.this, what, extra);
			}
		});
		mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			public void onPrepared(MediaPlayer mp) {
				mState = 3;
				if (mOnPreparedListener != null) {
					mOnPreparedListener.onPrepared(SystemPlayer.this);
				}
			}
		});
		mMediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
			public void onSeekComplete(MediaPlayer mp) {
				if (mSeekCompleteListener != null) {
					mSeekCompleteListener.onSeekComplete(SystemPlayer.this);
				}
			}
		});
		mMediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
			public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
				if (mVideoSizeChangedListener != null) {
					mVideoSizeChangedListener.onVideoSizeChanged(SystemPlayer.this, width, height);
				}
			}
		});
		mState = 0;
	}

	/** Prepared, started, paused or completed. */
	private boolean isInPlaybackState() {
		return mMediaPlayer != null && (mState == 3 || mState == 4 || mState == 5 || mState == 7);
	}

	@Override
	public boolean isPlaying() {
		// A player in error answers false without asking the platform player.
		return mMediaPlayer != null && mState != 9 && mMediaPlayer.isPlaying();
	}

	@Override
	public void prepare() {
		// State 6 is allowed because a stopped platform player must be prepared again before it
		// can start.
		if (mState == 1 || mState == 6) {
			try {
				mMediaPlayer.prepare();
				mState = 3;
			} catch (IOException e) {
				// A failed synchronous prepare sets 9 without calling the error listener.
				e.printStackTrace();
				mState = 9;
			}
		}
	}

	@Override
	public void prepareAsync() {
		if (mState == 1 || mState == 6) {
			mMediaPlayer.prepareAsync();
			// The state stays 2 until the onPrepared bridge sets 3, and start() is skipped until
			// then.
			mState = 2;
		}
	}

	@Override
	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.release();
			mMediaPlayer = null;
			// -1 turns every state-tested call into a no-op until reset() builds a new player.
			mState = -1;
		}
	}

	@Override
	public void reset() {
		if (mMediaPlayer == null) {
			// After release the player is rebuilt rather than reset, and create() ends in state 0.
			create();
		} else {
			mMediaPlayer.reset();
			mState = 0;
		}
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
		}
	}

	@Override
	public int getCurrentPosition() {
		// Outside a playback state this gives 0, so a caller polling before the player is prepared
		// sees position 0.
		return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
	}

	@Override
	public int getDuration() {
		// Gives -1 when not in a playback state, for example while still preparing (2).
		return isInPlaybackState() ? mMediaPlayer.getDuration() : -1;
	}

	@Override
	public int getVideoHeight() {
		// Video size needs no playback state, only a live player that is not in error; otherwise
		// it is 0.
		return mMediaPlayer != null && mState != 9 ? mMediaPlayer.getVideoHeight() : 0;
	}

	@Override
	public int getVideoWidth() {
		return mMediaPlayer != null && mState != 9 ? mMediaPlayer.getVideoWidth() : 0;
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mState = 4;
		}
	}

	@Override
	public void pause() {
		// Only a started player pauses; a call in any other state is dropped.
		if (mState == 4) {
			mMediaPlayer.pause();
			mState = 5;
		}
	}

	@Override
	public void stop() {
		// Stopping is allowed from preparing (2) through completed (7). The player then needs
		// prepare() again.
		if (mMediaPlayer != null && mState >= 2 && mState <= 7) {
			mMediaPlayer.stop();
			mState = 6;
		}
	}

	@Override
	public int getCurrentState() {
		return mState;
	}

	@Override
	public void setDisplay(SurfaceHolder surfaceHolder) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setDisplay(surfaceHolder);
		}
	}

	@Override
	public void setSurfaceType(SurfaceView surfaceView) {
		// This touches only the view's holder, so it works with or without a platform player.
		surfaceView.getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void setAudioStreamType(int streamType) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setAudioStreamType(streamType);
		}
	}

	@Override
	public void setDataSource(Context context, Uri uri) {
		// Any state other than 0 drops the call, so reset() must come first after a source has
		// played.
		if (mState == 0) {
			try {
				mMediaPlayer.setDataSource(context, uri);
				mState = 1;
			} catch (IOException e) {
				e.printStackTrace();
				dataSourceFailed();
			}
		}
	}

	@Override
	public void setDataSource(String path) {
		if (mState == 0) {
			try {
				mMediaPlayer.setDataSource(path);
				mState = 1;
			} catch (IOException e) {
				e.printStackTrace();
				dataSourceFailed();
			}
		}
	}

	/** A source that can't be opened is told as a platform error is: state 9, listener on the main thread. */
	private void dataSourceFailed() {
		mState = 9;
		// Posting means the listener runs only after setDataSource has returned, never inside it.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (mOnErrorListener != null) {
					mOnErrorListener.onError(SystemPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_IO);
				}
			}
		});
	}

	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		mOnBufferingUpdateListener = listener;
	}

	@Override
	public void setOnCompletionListener(OnCompletionListener listener) {
		mOnCompletionListener = listener;
	}

	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		mOnErrorListener = listener;
	}

	@Override
	public void setOnInfoListener(OnInfoListener listener) {
		mOnInfoListener = listener;
	}

	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		mOnPreparedListener = listener;
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		mSeekCompleteListener = listener;
	}

	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		mVideoSizeChangedListener = listener;
	}

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		if (mMediaPlayer != null) {
			mMediaPlayer.setScreenOnWhilePlaying(screenOn);
		}
	}
}
