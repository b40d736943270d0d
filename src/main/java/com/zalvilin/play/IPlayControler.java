package com.zalvilin.play;

/**
 * What PlayControl offers over the player it drives.
 */
public interface IPlayControler {
	void start();

	void pause();

	int getDuration();

	int getCurrentPosition();

	void seekTo(int pos);

	boolean isPlaying();

	boolean canPause();

	boolean canSeekBackward();

	boolean canSeekForward();

	void release();

	void playUrl(String url);

	void stop();

	void reset();
}
