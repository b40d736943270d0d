/*
 * Declares the playback calls and the callbacks the play package drives a player with, shaped
 * after the platform MediaPlayer so callers can swap implementations. Each callback carries the
 * IMediaPlayer, so a listener can act on the player that called it.
 */
package com.zalvilin.play;

import android.content.Context;
import android.net.Uri;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A media player (SystemPlayer over the platform's, JkMediaPlayer over ijkplayer). Listeners get
 * this player back. getCurrentState codes: -1 none, 0 idle, 1 source set, 2 preparing,
 * 3 prepared, 4 started, 5 paused, 6 stopped, 7 completed, 9 error.
 */
public interface IMediaPlayer {

	interface OnBufferingUpdateListener {
		void onBufferingUpdate(IMediaPlayer mp, int percent);
	}

	interface OnCompletionListener {
		void onCompletion(IMediaPlayer mp);
	}

	interface OnErrorListener {
		/**
		 * SystemPlayer hands this return on to the platform player, which calls the completion
		 * listener when it is false.
		 */
		boolean onError(IMediaPlayer mp, int what, int extra);
	}

	interface OnInfoListener {
		boolean onInfo(IMediaPlayer mp, int what, int extra);
	}

	interface OnPreparedListener {
		void onPrepared(IMediaPlayer mp);
	}

	interface OnSeekCompleteListener {
		void onSeekComplete(IMediaPlayer mp);
	}

	interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(IMediaPlayer mp, int width, int height);
	}

	boolean isPlaying();

	void prepare();

	void prepareAsync();

	void release();

	void reset();

	/**
	 * The value is in milliseconds, as are the values of getCurrentPosition and getDuration.
	 */
	void seekTo(int msec);

	int getCurrentPosition();

	int getDuration();

	int getVideoHeight();

	int getVideoWidth();

	void start();

	void pause();

	void stop();

	int getCurrentState();

	void setDisplay(SurfaceHolder surfaceHolder);

	/**
	 * In SystemPlayer this sets the type on the view's holder and does not touch the player
	 * itself.
	 */
	void setSurfaceType(SurfaceView surfaceView);

	void setAudioStreamType(int streamType);

	/**
	 * Either form moves a player from state 0 to 1. In any other state SystemPlayer ignores the
	 * call.
	 */
	void setDataSource(Context context, Uri uri);

	void setDataSource(String path);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

	void setOnCompletionListener(OnCompletionListener listener);

	void setOnErrorListener(OnErrorListener listener);

	void setOnInfoListener(OnInfoListener listener);

	void setOnPreparedListener(OnPreparedListener listener);

	void setOnSeekCompleteListener(OnSeekCompleteListener listener);

	void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

	void setScreenOnWhilePlaying(boolean screenOn);
}
