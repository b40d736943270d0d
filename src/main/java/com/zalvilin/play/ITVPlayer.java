/*
 * Contract for a TV player that plays a url live, from a given time or over a time range. It also
 * offers pause, resume, stop and date-based seeking, quality selection and a set of callback
 * listeners. Positions are Date values rather than millisecond counts, so callers work in
 * wall-clock time.
 */
package com.zalvilin.play;

import android.view.SurfaceHolder;

import java.util.Date;
import java.util.List;

public interface ITVPlayer {
	public enum PlayQuality {
		ADAPTIVE, // 流畅
		LOW, // 标清
		NORMAL, // 高清
		HIGH, // 超清
		SUPER, // 蓝光
		CUSTOM, // 自定义画质
		NONE
		// 无此路
	}

	/**
	 * Integer playback states; TVSTATE_ERROR is 4, while TVSTATE_DATA_ERROR is a separate value,
	 * 4001.
	 */
	public final int TVSTATE_STOPED = 0;
	public final int TVSTATE_PLAYING = 1;
	public final int TVSTATE_PAUSED = 2;
	public final int TVSTATE_PLAY_COMPLETE = 3;
	public final int TVSTATE_ERROR = 4;
	public final int TVSTATE_PREPARED = 5;
	public final int TVSTATE_DATA_ERROR = 4001;

	public interface OnErrorListener {
		boolean onError(int what, int extra);
	}

	public interface OnInfoListener {
		boolean onInfo(int what, int extra);
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener l);

	public interface OnVideoSizeChangedListener {
		void onVideoSizeChanged(int videoWidth, int videoHeight);
	}

	public interface OnBufferingUpdateListener {
		void onBufferingUpdate(int percent);
	}

	public interface OnPreparedListener {
		void onPrepared();
	}

	public interface OnCompletionListener {
		void onCompletion();
	}

	public interface OnSeekCompleteListener {
		void onSeekComplete();
	}

	public void setQualityChangedListener(OnQualityChangedListener l);

	public interface OnQualityChangedListener {
		void onQualityChanged(ITVPlayer.PlayQuality Quality);
	}

	int getVideoWidth();

	int getVideoHeight();

	int getCurrentState();

	int getDuration();

	Date getCurrentPosition();

	void stop();

	void pause();

	void resume();

	/**
	 * The three play overloads differ only in time bounds: none, a start time, or a start and end
	 * time.
	 */
	void play(String url);

	void play(String url, Date time);

	void play(String url, Date fromTime, Date toTime);

	void setDisplay(SurfaceHolder sh);

	public boolean isPlaying();

	public void playUrl(String string);

	public PlayQuality getCurrentQuality();

	/**
	 * Lists the qualities offered for the given path, so callers can check a value before passing
	 * it to setCurrentQuality.
	 */
	public List<PlayQuality> getUsableQualities(String path);

	/**
	 * Seeks by wall-clock Date, matching the Date returned by getCurrentPosition.
	 */
	public void seekto(Date date);

	public void setCurrentQuality(PlayQuality userAdaptive);

	void setOnBufferingUpdateListener(OnBufferingUpdateListener mListener);

	void setOnErrorListener(OnErrorListener mListener);

	void setOnPreparedListener(OnPreparedListener mListener);

	void setOnCompletionListener(OnCompletionListener mListener);

	void setOnSeekCompleteListener(OnSeekCompleteListener l);

	void setOnInfoListener(OnInfoListener mListener);
}
