/*
 * Stand-in for ijkplayer's IjkMediaPlayer, a native media player (a device) that can't be had
 * here: the members com.zalvilin.play.JkMediaPlayer calls. It decodes nothing and never calls
 * its listeners; it only keeps whether it was started.
 */
package tv.danmaku.ijk.media.player;

import android.view.SurfaceHolder;

import java.io.IOException;

import tv.danmaku.ijk.media.player.option.AvFourCC;
import tv.danmaku.ijk.media.player.option.format.AvFormatOption_HttpDetectRangeSupport;

/**
 * Keeps only a playing flag, which start sets and pause, stop, reset and release clear; unlike
 * ijkplayer, it decodes nothing, reports zero position, duration and video size, and never calls
 * its listeners.
 */
public class IjkMediaPlayer implements IMediaPlayer {
	private boolean playing;

	public void setAvOption(AvFormatOption_HttpDetectRangeSupport option) {
	}

	public void setOverlayFormat(AvFourCC format) {
	}

	public void setDataSource(String path) throws IOException {
	}

	public void prepareAsync() {
	}

	public void start() {
		playing = true;
	}

	public void pause() {
		playing = false;
	}

	public void stop() {
		playing = false;
	}

	public void reset() {
		playing = false;
	}

	public void release() {
		playing = false;
	}

	public boolean isPlaying() {
		return playing;
	}

	public void seekTo(long msec) {
	}

	public long getCurrentPosition() {
		return 0;
	}

	public long getDuration() {
		return 0;
	}

	public int getVideoWidth() {
		return 0;
	}

	public int getVideoHeight() {
		return 0;
	}

	public void setDisplay(SurfaceHolder holder) {
	}

	public void setAudioStreamType(int streamType) {
	}

	public void setScreenOnWhilePlaying(boolean screenOn) {
	}

	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
	}

	public void setOnCompletionListener(OnCompletionListener listener) {
	}

	public void setOnErrorListener(OnErrorListener listener) {
	}

	public void setOnInfoListener(OnInfoListener listener) {
	}

	public void setOnPreparedListener(OnPreparedListener listener) {
	}

	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
	}

	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
	}
}
