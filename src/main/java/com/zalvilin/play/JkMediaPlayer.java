/*
 * Wraps an IjkMediaPlayer behind the app's IMediaPlayer interface and gates each call on an
 * integer state kept in mState. Construction, reset and release set it to 0; setDataSource accepts
 * a path only in state 0 and moves to 1; prepareAsync then starts loading, and the prepared
 * callback sets 3, after which start, pause, seekTo and the position queries reach the library.
 * The listener setters wrap the library callbacks so the app receives this wrapper, and some of
 * them also change mState: completion sets 7 and error sets 9. Calls made in the wrong state are
 * printed and otherwise ignored.
 */
package com.zalvilin.play;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.option.AvFourCC;
import tv.danmaku.ijk.media.player.option.format.AvFormatOption_HttpDetectRangeSupport;

public class JkMediaPlayer implements IMediaPlayer {

	/**
	 * 当前状态
	 */
	private volatile int mState = -1;

	private IjkMediaPlayer mMediaPlayer = null;

	private tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener = null;
	private tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener mOnCompletionListener = null;
	private tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener mOnFlagErrorListener = null;
	private tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener mOnInfoListener = null;
	private tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener mOnPreparedListener = null;
	private tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener mSeekCompleteListener = null;
	private tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener mVideoSizeChangedListener = null;

	/**
	 * Cached duration in milliseconds; -1 means not yet known.
	 */
	private long mDuration = -1;

	public JkMediaPlayer() {
		mMediaPlayer = new IjkMediaPlayer();

		// reset() applies the same two options when it has to build a new player.
		mMediaPlayer.setAvOption(AvFormatOption_HttpDetectRangeSupport.Disable);
		mMediaPlayer.setOverlayFormat(AvFourCC.SDL_FCC_RV32);
		mState = 0;
	}

	/**
	 * @return true if currently playing video
	 */
	@Override
	public boolean isPlaying() {
		return isInPlaybackState() && mMediaPlayer.isPlaying();
	}

	@Override
	public void prepare() {
		// Never calls the library; it only relabels state 1 or 6 as 3.
		if (mState == 1 || mState == 6) {
			System.out
					.println("ijkmediaplayer,call prepare() in state " + mState);
			mState = 3;
		} else {
			System.out.println("ijkmediaplayer,error!call prepare() in state "
					+ mState);
		}
	}

	@Override
	public void prepareAsync() {
		// Any playback state is accepted, state 1 included; readiness arrives later through the
		// prepared listener.
		if (isInPlaybackState()) {
			mMediaPlayer.prepareAsync();
		} else {
			System.out
					.println("ijkmediaplayer,error!call prepareAsync() in state "
							+ mState);
		}
	}

	@Override
	public void release() {
		if (mMediaPlayer != null) {
			mMediaPlayer.reset();
			mMediaPlayer.release();
			// After this, methods that use mMediaPlayer without a null check need reset() first,
			// which builds a new player.
			mMediaPlayer = null;
			mState = 0;
		}
	}

	@Override
	public void reset() {
		// Rebuilds the player after release() with the same options as the constructor.
		if (mMediaPlayer == null) {
			mMediaPlayer = new IjkMediaPlayer();
			mMediaPlayer
					.setAvOption(AvFormatOption_HttpDetectRangeSupport.Disable);
			mMediaPlayer.setOverlayFormat(AvFourCC.SDL_FCC_RV32);
		}
		mMediaPlayer.reset();
		mState = 0;
	}

	@Override
	public void seekTo(int msec) {
		if (isInPlaybackState()) {
			mMediaPlayer.seekTo(msec);
		} else {
			System.out.println("ijkmediaplayer,error!call seekTo() in state "
					+ mState);
		}
	}

	@Override
	public int getCurrentPosition() {
		int value;
		if (isInPlaybackState()) {
			value = (int) mMediaPlayer.getCurrentPosition();
		} else {
			// Outside playback states the position reads as 0.
			value = 0;
			System.out
					.println("ijkmediaplayer,error!call getCurrentPosition() in state "
							+ mState);
		}
		return value;
	}

	@Override
	public int getDuration() {
		int value;
		if (isInPlaybackState()) {
			// Once a positive value is cached it is returned without asking the player; a result
			// of 0 or less is asked for again on the next call. A 90000 ms stream is queried once
			// and then served from the cache.
			if (mDuration > 0) {
				value = (int) mDuration;
				return value;
			}
			mDuration = mMediaPlayer.getDuration();
			value = (int) mDuration;
		} else {
			// Leaving the playback states clears the cache, so the next source is queried afresh.
			mDuration = -1;
			value = (int) mDuration;
		}
		return value;
	}

	@Override
	public int getVideoHeight() {
		int value = 0;
		// Only the error state skips the query; every other state asks the player.
		if (mState != 9) {
			value = mMediaPlayer.getVideoHeight();
		}
		return value;
	}

	@Override
	public int getVideoWidth() {
		int value = 0;
		if (mState != 9) {
			value = mMediaPlayer.getVideoWidth();
			System.out.println("ijkmediaplayer,[DefaultPlayer|getVideoWidth]width="
                    + value);
		}
		return value;
	}

	protected boolean isInPlaybackState() {
		// True for a non-null player in states 1, 3, 4, 5, 6 and 7; states -1, 0, 2 and 9 are
		// excluded.
		return (mMediaPlayer != null && mState != 9 && mState != 0 && mState != 2 && mState != -1);
	}

	@Override
	public void start() {
		if (isInPlaybackState()) {
			mMediaPlayer.start();
			mState = 4;
		} else {
			System.out.println("ijkmediaplayer,error!call start() in state "
					+ mState);
		}
	}

	/**
	 * Pauses playback. Call start() to resume.
	 */
	@Override
	public void pause() {
		if (isInPlaybackState()) {
			// When the library reports it is not playing, nothing is paused and mState keeps its
			// value.
			if (mMediaPlayer.isPlaying()) {
				mMediaPlayer.pause();
				mState = 5;
			}
		} else {
			System.out.println("ijkmediaplayer,error!call pause() in state "
					+ mState);
		}
	}

	@Override
	public void stop() {
		// Runs in any state while a player exists; from state 6, prepare() can move to 3.
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			System.out.println("ijkmediaplayer,mMediaPlayer.stop()");
			mState = 6;
		} else {
			System.out.println("ijkmediaplayer,error!call stop() in state "
					+ mState);
		}
	}

	@Override
	public int getCurrentState() {
		return mState;
	}

	@Override
	public void setDisplay(SurfaceHolder surfaceHolder) {
		// A null holder is ignored and the previous display is kept.
		if (surfaceHolder != null)
			mMediaPlayer.setDisplay(surfaceHolder);
	}

	@Override
	public void setSurfaceType(SurfaceView surfaceView) {
		// Sets the surface to the push-buffers type.
		surfaceView.getHolder().setType(
				SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void setAudioStreamType(int streamType) {
		mMediaPlayer.setAudioStreamType(streamType);
	}

	/**
	 * Has no body, so only the path-based overload loads media.
	 */
	@Override
	public void setDataSource(Context context, Uri uri) {
	}

	@Override
	public void setDataSource(String path) {
		// State moves to 1 even when the library threw, since the exceptions are only printed.
		if (mState == 0) {
			try {
				mMediaPlayer.setDataSource(path);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mState = 1;
		} else {
			System.out
					.println("ijkmediaplayer,error!call setDataSource() in state "
							+ mState);
		}
	}

	@Override
	public void setOnBufferingUpdateListener(final OnBufferingUpdateListener tempListener) {

        // Each setter replaces the library's listener with one that hands the app this wrapper
        // instead of the library player; the field keeps a reference to the wrapper.
        mOnBufferingUpdateListener = new tv.danmaku.ijk.media.player.IMediaPlayer.OnBufferingUpdateListener() {
            public void onBufferingUpdate(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int percent) {
                tempListener.onBufferingUpdate(JkMediaPlayer.this, percent);
                System.out.println("ijkmediaplayer,onBufferingUpdate "+percent);
            }
        };
        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
    }

	@Override
	public void setOnCompletionListener(final OnCompletionListener tempListener) {
        mOnCompletionListener = new tv.danmaku.ijk.media.player.IMediaPlayer.OnCompletionListener() {
            public void onCompletion(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
                tempListener.onCompletion(JkMediaPlayer.this);
                System.out.println("ijkmediaplayer,onCompletion ");
                // The state changes only after the app's completion listener has returned.
                mState = 7;
            }
        };
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
    }

	@Override
	public void setOnErrorListener(final OnErrorListener tempListener) {
        mOnFlagErrorListener = new tv.danmaku.ijk.media.player.IMediaPlayer.OnErrorListener() {
            public boolean onError(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int i, int i1) {
                // The error state is set first, and the app listener's return value goes back to
                // the library as the handled flag.
                mState = 9;
                System.out.println("ijkmediaplayer,onError "+i);
                return tempListener.onError(JkMediaPlayer.this, i, i1);
            }
        };
        mMediaPlayer.setOnErrorListener(mOnFlagErrorListener);
    }

	@Override
	public void setOnInfoListener(final OnInfoListener tempListener) {
        mOnInfoListener = new tv.danmaku.ijk.media.player.IMediaPlayer.OnInfoListener() {
            public boolean onInfo(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int i, int i1) {
               System.out.println("ijkmediaplayer,onInfo "+i);
                return tempListener.onInfo(JkMediaPlayer.this, i, i1);
            }
        };
        mMediaPlayer.setOnInfoListener(mOnInfoListener);
    }


	@Override
	public void setOnPreparedListener(final OnPreparedListener tempListener) {
        mOnPreparedListener = new tv.danmaku.ijk.media.player.IMediaPlayer.OnPreparedListener() {
            public void onPrepared(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
                // Set before forwarding, so the listener already sees state 3 when it calls
                // start() or seekTo().
                mState = 3;

                System.out.println("ijkmediaplayer,onPrepared ");
                tempListener.onPrepared(JkMediaPlayer.this);
            }
        };
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
    }

	@Override
	public void setOnSeekCompleteListener(final OnSeekCompleteListener tempListener) {
        mSeekCompleteListener = new tv.danmaku.ijk.media.player.IMediaPlayer.OnSeekCompleteListener() {
            public void onSeekComplete(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer) {
                tempListener.onSeekComplete(JkMediaPlayer.this);
                System.out.println("ijkmediaplayer,onSeekComplete ");
            }
        };
        mMediaPlayer.setOnSeekCompleteListener(mSeekCompleteListener);
    }

	@Override
	public void setOnVideoSizeChangedListener(final OnVideoSizeChangedListener tempListener) {
        mVideoSizeChangedListener = new tv.danmaku.ijk.media.player.IMediaPlayer.OnVideoSizeChangedListener() {
            public void onVideoSizeChanged(tv.danmaku.ijk.media.player.IMediaPlayer iMediaPlayer, int i, int i1, int i2, int i3) {
                System.out.println("ijkmediaplayer,onVideoSizeChanged "+i+" , "+i1);
                // The first two size values are forwarded; the other two are dropped.
                tempListener.onVideoSizeChanged(JkMediaPlayer.this, i, i1);

            }
        };
        mMediaPlayer.setOnVideoSizeChangedListener(mVideoSizeChangedListener);
    }

	@Override
	public void setScreenOnWhilePlaying(boolean screenOn) {
		// Both exceptions are printed and not rethrown to the caller.
		try {
			mMediaPlayer.setScreenOnWhilePlaying(screenOn);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		}
	}

}
