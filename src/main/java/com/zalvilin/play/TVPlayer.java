/*
 * Plays a TV channel live, from a chosen time, over a bounded time range, or from a plain URL. It
 * drives an IMediaPlayer through the shared PlayControl and M3u8Manager singletons. Each play
 * method records the channel id and times in MediaInfo through startPlayback, then asks
 * M3u8Manager for the stream. The seekMode and urlMode flags set there decide whether seekto and
 * setCurrentQuality request a new stream or seek inside the loaded one. Listeners registered on
 * the media player pass each event to the matching user listener and update playState. release
 * clears the controller and manager fields, so no other call should follow it.
 */
package com.zalvilin.play;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.SurfaceHolder;

import com.zalvilin.m3u8.manager.M3u8Manager;
import com.zalvilin.service.WebService;
import com.zalvilin.util.DateFormat;
import com.zalvilin.util.SystemTime;

import java.util.Date;
import java.util.List;

public class TVPlayer implements ITVPlayer {
	private Context context;
	private IMediaPlayer mediaPlayer = null;
	private SurfaceHolder surfaceHolder;
	private MediaInfo mediaInfo;
	private PlayControl playControl;
	/**
	 * State codes used in this class: -1 before any play, 0 stopped, 1 playing, 2 paused or
	 * buffering, 3 completed, 4 error, 5 prepared (set only when a user prepared listener exists).
	 */
	private int playState = -1;
	/**
	 * True for live and time playback, where a seek asks M3u8Manager for a stream at the new time.
	 * False for range and URL playback, where a seek moves inside the current stream.
	 */
	private boolean seekMode = true;
	private String qualityName = "";
	private boolean urlMode=false; 
	/**
	 * Position captured by setCurrentQuality so that onPrepared can seek back to it in range mode.
	 */
	private Date savedPosition;
	private boolean paused;
	private M3u8Manager m3u8Manager;
	
	/**
	 * A null mp falls back to a SystemPlayer. Every internal listener is attached here, so events
	 * reach the user listeners whenever those are set later.
	 */
	public TVPlayer(Context context, IMediaPlayer mp, SurfaceHolder surfaceHolder) {
		if(surfaceHolder == null) {
			System.out.println("error! Failed to construct");
		}
		if(mp == null) {    
			mediaPlayer = new SystemPlayer();
		}
		else {
			mediaPlayer = mp;
			
		}
		this.context = context;
		this.surfaceHolder = surfaceHolder;
		mediaInfo = new MediaInfo();
		
		// The PlayControl singleton is shared, so this instance's context, surface and player
		// replace any earlier ones.
		playControl = PlayControl.getInstance();
		playControl.setContext(this.context);
		playControl.setSurfaceHoler(this.surfaceHolder);
		playControl.setIMediaPlayer(this.mediaPlayer);
		
		m3u8Manager = M3u8Manager.getInstance();
		
		mediaPlayer.setDisplay(this.surfaceHolder);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		mediaPlayer.setScreenOnWhilePlaying(true);
		mediaPlayer.setOnPreparedListener(preparedListener);
		mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
 		mediaPlayer.setOnCompletionListener(completionListener);
	    mediaPlayer.setOnErrorListener(errorListener);
	    mediaPlayer.setOnInfoListener(infoListener);
	    mediaPlayer.setOnBufferingUpdateListener(bufferingListener);
	    mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
	    Intent intent = new Intent(this.context, WebService.class);
	    this.context.startService(intent);
	    if("cdgd".equals("cdgd")){
           qualityName = "1000k";
	    };
	    // A time_diff of -1 means the difference has not been fetched yet. getTimeDiff then runs
	    // on its own thread so that construction does not wait for it.
	    if(SystemTime.time_diff==-1)
		{
			new Thread(){
				@Override
				public void run() {
					SystemTime.getTimeDiff();
				}
			}.start();
		}
	}
	
	private void setMediaInfo(MediaInfo info) {
		mediaInfo = info;
	}

	//get surfaceHolder, set the holder which player use on activity.
	public SurfaceHolder getSurHolder(){
		return surfaceHolder;
	}
	
	//release resources of the player
	public void release(){
		// Shuts down the control and the manager before dropping the player reference. The web
		// service started in the constructor is stopped last, while the context is still
		// available.
		if(playControl != null){
			playControl.release();
			playControl = null;
		}
		if(m3u8Manager != null){
			m3u8Manager.destory();
			m3u8Manager = null;
		}
		mediaPlayer = null;
		if(context != null){
			Intent intent = new Intent(context, WebService.class);
			context.stopService(intent);
			context = null;
		}
	}

	
	@Override
	public void play(String tvid) {
		Date current = SystemTime.getCurrentDate();
		startPlayback(tvid, current, current,true);
		// Live start with begin and end both set to now. It passes 0 as the time, whereas the
		// timed overload passes epoch seconds.
		m3u8Manager.seekTo(tvid, 0, 0, null, qualityName);
	}

	@Override
	public void play(String tvid, Date time) {
		startPlayback(tvid, time, time, true);
		// dateToLong gives milliseconds, and the manager takes seconds; for example, 1700000000000
		// becomes 1700000000.
		m3u8Manager.seekTo(tvid, DateFormat.dateToLong(time)/1000, 0, null,qualityName );
	}

	@Override
	public void play(String tvid, Date begintime, Date endtime) {
		startPlayback(tvid, begintime, endtime, false);
		// Range playback requests the stream between the two instants in seconds. seekMode is
		// false here, so later seeks stay inside this range.
		m3u8Manager.playback(0, tvid, DateFormat.dateToLong(begintime)/1000, DateFormat.dateToLong(endtime)/1000, null, qualityName);
	}
	
	/**
	 * type becomes seekMode. urlMode is cleared, so calling any play method ends URL mode.
	 */
	private void startPlayback(String tvid, Date begintime, Date endtime,boolean type){
	    urlMode = false; 
		seekMode = type;
		
		String id = "";
		// A null or empty tvid falls back to a fixed default channel id.
		if (tvid == null || tvid.equals("")) {
			id = "101373";
		}
		else {
			id = tvid;
		}
		
		mediaInfo.setTvId(id);
		// Times are stored as formatted strings. seekto and setCurrentQuality parse them back with
		// the same pattern.
		mediaInfo.setBegintime(DateFormat.dateToString(begintime, "yyyy-MM-dd HH:mm:ss"));
		mediaInfo.setEndtime(DateFormat.dateToString(endtime, "yyyy-MM-dd HH:mm:ss"));
		
		setMediaInfo(mediaInfo);
		playState = 1;
	}

	@Override
	public void stop() {

		playControl.stop();
		m3u8Manager.stop();
		playState = 0;
	}

	@Override
	public void pause() {
		// Only acts while playing. The paused flag lets resume ignore calls that were not preceded
		// by an effective pause.
		if (playControl.isPlaying()) {
			playControl.pause();
			m3u8Manager.pause();
			paused = true;
			playState = 2;
		}
	}

	@Override
	public void resume() {

			if (paused) {
				playControl.start();
				m3u8Manager.start();
				paused = false;
				playState = 1;
			}
	}

	@Override
	public void seekto(Date position) {
		String tvid = mediaInfo.getTvId();
		// In live or time mode a seek is a new stream request. With no channel id recorded, the
		// call does nothing.
		if(seekMode) {
			if (tvid == null || tvid.equals(""))
				return;
			
			m3u8Manager.seekTo(tvid, DateFormat.dateToLong(position)/1000, 0, null,this.qualityName );
			playState = 1;
		}
		else {
			// In URL mode the position's millisecond value goes straight to the player as an int.
			if(urlMode){
				playControl.seekTo((int)DateFormat.dateToLong(position));
				return;
			}
			else{
				// Range mode, worked example: begin 1000 s, end 4600 s, position 1600 s gives
				// combineposition 600. The manager's begin becomes 1600, and the player seeks to
				// 600. Positions outside begin..end are ignored.
				long begin = DateFormat.stringToLong(mediaInfo.getBegintime(), "yyyy-MM-dd HH:mm:ss")/1000;
				long end = DateFormat.stringToLong(mediaInfo.getEndtime(),"yyyy-MM-dd HH:mm:ss")/1000;
				long tmp = DateFormat.dateToLong(position)/1000;
				int combineposition = (int)(tmp-begin);
				if((mediaPlayer != null) && tmp >= begin && tmp <= end){
					m3u8Manager.setBegintimeSeconds(tmp);
					playControl.startPlay();
					playControl.seekToPosition(combineposition);
					playState = 1;
				}
			}
		}

	}

	@Override
	public int getCurrentState() {
		return playState;
	}

	@Override
	public Date getCurrentPosition() {
		Date ret = null;

		// Adds the manager's begin time, scaled to milliseconds, to the player's live position.
		// For example, a begin of 1000 s and a live position of 2500 give 1002500.
		long cur = m3u8Manager.getBegintimeSeconds()*1000 + playControl.getLivePosition();
		ret = DateFormat.longToDate(cur, "yyyy-MM-dd HH:mm:ss");
		return ret;
	}

	@Override
	public int getDuration() {
		// Converts the control's duration to seconds; 90000 becomes 90.
		return playControl.getDuration()/1000;
	}

	@Override
	public int getVideoHeight() {
		return playControl.getVideoHeight();
	}

	@Override
	public int getVideoWidth() {
		return playControl.getVideoWidth();
	}

	@Override
	public boolean isPlaying() {
		return playControl.isPlaying();
	}

	@Override
	public void setDisplay(SurfaceHolder holder) {
		surfaceHolder = holder;
		playControl.setSurfaceHoler(surfaceHolder);	
	}

	@Override
	public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
		userSeekCompleteListener = listener;
		
	}
	
	@Override
	public void setOnCompletionListener(final OnCompletionListener listener) {
		// Wraps the user's listener so that playControl.buffStart runs after each completion
		// callback.
		userCompletionListener = new OnCompletionListener() {
			@Override
			public void onCompletion() {
				listener.onCompletion();
				playControl.buffStart();
			}
		};
	}
	
	@Override
	public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
		userVideoSizeListener = listener;
	}
	
	@Override
	public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
		userBufferingListener = listener;
	}
	
	@Override
	public void setOnErrorListener(OnErrorListener listener) {
		userErrorListener = listener;
	}

	@Override
	public void setOnInfoListener(final OnInfoListener listener) {
		// The wrapper updates PlayControl's buffering state on codes 701 and 702, then returns the
		// user's result. It is also given to M3u8Manager, so info from the manager reaches the
		// same path.
		userInfoListener = new ITVPlayer.OnInfoListener() {	
			@Override
			public boolean onInfo(int what, int extra) {
				switch(what){
				case 701: // buffering start
					playControl.buffStart();
					break;
				case 702: // buffering end
					playControl.buffEnd();
					break;
				default:
					break;
				}
				return listener.onInfo(what, extra);
			}
		};
	 
		m3u8Manager.setOnInfoListener(userInfoListener);
	}
	
	@Override
	public void setOnPreparedListener(OnPreparedListener listener) {
		userPreparedListener = listener;		
	}
	
	private IMediaPlayer.OnBufferingUpdateListener bufferingListener = new IMediaPlayer.OnBufferingUpdateListener(){

		@Override
		public void onBufferingUpdate(IMediaPlayer paramlMediaPlayer, int paramInt) 
		{
			if(userBufferingListener != null){
				userBufferingListener.onBufferingUpdate(paramInt);
			}
		}
	  };

	private IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
		@Override
		public boolean onError(IMediaPlayer mp, int what, int extra) {
			// Always reports the error as handled, whatever the user listener does, and sets the
			// error state.
			if(userErrorListener != null){
				userErrorListener.onError(what, extra);
			}
			playState = 4;

			return true;
		}
	};
	
	private IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
		@Override
		public boolean onInfo(IMediaPlayer mp, int what, int extra) {
			if(userInfoListener != null){
				userInfoListener.onInfo(what, extra);
			}
			// Any info code other than 701 or 702 leaves the state as it is.
			switch(what){
			case 701: // buffering start
				playState = 2;
				break;
			case 702: // buffering end
				playState = 1;
				break;
			default:
				break;
			}
			return true;
		}
	};
	
	private IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {

		@Override
		public void onPrepared(IMediaPlayer mp) {

			// Starts playback as soon as the player is prepared. A seek left pending by a
			// range-mode quality change is then applied to savedPosition.
			mp.start();
			if(seekPending == 1){
				 seekto(savedPosition);
				 seekPending = 0;
			}
		
			if(userPreparedListener != null){
				userPreparedListener.onPrepared();
				
				playState = 5;
			}
		}
	};
	

	private IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {

		@Override
		public void onCompletion(IMediaPlayer mp) {

			if(userCompletionListener != null){
				userCompletionListener.onCompletion();
			}
			
			playState = 3;
		}
	};
	
	private IMediaPlayer.OnVideoSizeChangedListener videoSizeListener = new IMediaPlayer.OnVideoSizeChangedListener() {
		@Override
		public void onVideoSizeChanged(IMediaPlayer mp, int width, int height) {
			if(userVideoSizeListener != null){
				userVideoSizeListener.onVideoSizeChanged(width, height);
			}
			// Any size change is treated as playback running.
			playState = 1;
		}
	};
	
	private IMediaPlayer.OnSeekCompleteListener seekCompleteListener = new IMediaPlayer.OnSeekCompleteListener() {
		@Override
		public void onSeekComplete(IMediaPlayer mp) {

			if(userSeekCompleteListener != null){
				userSeekCompleteListener.onSeekComplete();
			}
			playState = 1;
		}
	};

	private OnBufferingUpdateListener userBufferingListener = null;
	private OnErrorListener userErrorListener = null;
	private OnInfoListener userInfoListener = null;
	private OnCompletionListener userCompletionListener = null;
	private OnSeekCompleteListener userSeekCompleteListener = null;
	private OnVideoSizeChangedListener userVideoSizeListener = null;
	private OnPreparedListener userPreparedListener = null;

	public String qualityToString(PlayQuality quality) {
		String ret = "";
		// ADAPTIVE maps to the same string as NORMAL. NONE and unknown values map to an empty
		// string.
		switch(quality) {
		case LOW :
			ret = "200k";
			break;
		case NORMAL :
			ret = "400k";
			break;
		case HIGH :
			ret = "800k";
			break;
		case SUPER:
			ret = "1000k";
			break;
		case ADAPTIVE :
			ret = "400k";
			break;
		case NONE:
			ret="";
			break;
		default:
			ret = "";
		}
		return ret;
	}
	
	public PlayQuality valueToType(String name) {
		// Stores the name before mapping it, so a later CUSTOM quality change requests this name.
		customQuality = name;
		PlayQuality ret;
		if (name.equals("200k")) {
			ret = PlayQuality.LOW;
		}
		else if (name.equals("400k")) {
			ret = PlayQuality.NORMAL;
		}
		else if (name.equals("800k")) {
			ret = PlayQuality.HIGH;
		}
		else if (name.equals("1000k")) {
			ret = PlayQuality.SUPER;
		} 
		else if (name != null && !name.equals("")) {
			ret = PlayQuality.CUSTOM;
		}
		else if (name != null && !name.equals("")) {
			ret = PlayQuality.NORMAL;
		}
		else {
			ret = PlayQuality.NONE;
		}
		return ret;
	}
	
	@Override
	public PlayQuality getCurrentQuality() {
		return null;
	}

	private String customQuality = "";
	private int seekPending = 0;
	@Override
	public void setCurrentQuality(PlayQuality quality) {
		// Nothing to do if the quality string is unchanged; in URL mode there is no tvid stream to
		// request again. CUSTOM stands for the name valueToType last stored.
		String name = quality == PlayQuality.CUSTOM ? customQuality : qualityToString(quality);
		if(name.equals(qualityName)||this.urlMode) return;
		String tvid = mediaInfo.getTvId();
		qualityName = name;
		savedPosition = getCurrentPosition();
		if(seekMode){
		  if (quality != PlayQuality.CUSTOM) {
		     m3u8Manager.seekTo(tvid, DateFormat.dateToLong(savedPosition)/1000, 0, null, qualityToString(quality));
		  }else {
		     m3u8Manager.seekTo(tvid, DateFormat.dateToLong(savedPosition)/1000, 0, null, customQuality);
		  }
		  // Live or time mode: the new stream is requested from the saved position directly, so no
		  // seek waits for prepare.
		  seekPending = 0;   
		}else{
			// Range mode requests the same range again at the new quality. The saved position is
			// applied in onPrepared once the new stream is ready.
			if (quality != PlayQuality.CUSTOM) {
			     m3u8Manager.playback(0, tvid, mediaInfo.getBeginMillisecond()/1000, DateFormat.stringToLong(mediaInfo.getEndtime(), "yyyy-MM-dd HH:mm:ss")/1000, null, qualityToString(quality));
			} else {
			     m3u8Manager.playback(0, tvid, mediaInfo.getBeginMillisecond()/1000, DateFormat.stringToLong(mediaInfo.getEndtime(), "yyyy-MM-dd HH:mm:ss")/1000, null, customQuality);
			}
		  seekPending = 1;	
		}

	}
	
	@Override
	public void setQualityChangedListener(OnQualityChangedListener listener) {
		
	}

	@Override
	public List<PlayQuality> getUsableQualities(String tvid) {
		return null;
	}
	
	@Override
	public void playUrl(String url) {
		// URL mode bypasses MediaInfo, so setCurrentQuality returns early and seekto seeks inside
		// the player.
		seekMode = false;
		urlMode=true;
		m3u8Manager.playUrl(url);
	}
}
