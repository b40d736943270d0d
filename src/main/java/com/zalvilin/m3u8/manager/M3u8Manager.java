package com.zalvilin.m3u8.manager;

import android.net.Uri;

import com.zalvilin.constant.UrlFactory;
import com.zalvilin.net.http.HttpTask;
import com.zalvilin.net.ihttp.HttpHandlerStateListener;
import com.zalvilin.play.ITVPlayer;
import com.zalvilin.play.PlayControl;
import com.zalvilin.service.WebService;
import com.zalvilin.task.JAsyncTask;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Gets a channel's segment list from the m3u8 server with M3u8DownTask and has PlayControl play it
 * as one playlist, which WebService serves on this device: live (begin 0), time-shift from a begin
 * time, or playback between two times (seconds). While not paused, and no new list is being had,
 * each reload of a live or time-shift playlist first adds the segments the server has made since. A list that can't be had
 * is told to the info listener as ITVPlayer.TVSTATE_DATA_ERROR, with the HttpHandlerStateListener
 * code as extra (DATA_NULL when the answer held no segment).
 */
public class M3u8Manager implements HttpHandlerStateListener {
	private static M3u8Manager instance;

	private M3u8Bean m3u8Bean;
	private boolean open;
	private M3u8DownTask downTask;
	private int httpState;
	private String tvid;
	private String quality;
	private int source;
	private InetAddress proxy;
	private boolean paused;
	private long begintimeSeconds;
	private ITVPlayer.OnInfoListener onInfoListener;

	public static synchronized M3u8Manager getInstance() {
		if (instance == null) {
			instance = new M3u8Manager();
		}
		return instance;
	}

	/** Live when begintime is 0, else time-shift from begintime on. */
	public void seekTo(String tvid, long begintime, int source, InetAddress proxy, String quality) {
		load(source, tvid, begintime, 0, proxy, quality);
	}

	public void playback(int source, String tvid, long begintime, long endtime, InetAddress proxy, String quality) {
		load(source, tvid, begintime, endtime, proxy, quality);
	}

	private synchronized void load(int source, String tvid, long begintime, long endtime, final InetAddress proxy, String quality) {
		// the list playing now is served on until the new one is had
		if (downTask != null) {
			downTask.cancel();
		}
		this.source = source;
		this.tvid = tvid;
		this.proxy = proxy;
		this.quality = quality;
		paused = false;
		httpState = DATA_NULL;
		final boolean open = endtime == 0;
		final String url = m3u8Url(begintime, endtime);
		final M3u8DownTask task = new M3u8DownTask();
		task.setHttpHandlerStateListener(this);
		downTask = task;
		new JAsyncTask("m3u8") {
			@Override
			protected Object doInBackground(Object... params) {
				return task.getHttpData(url, proxy);
			}

			@SuppressWarnings("unchecked")
			@Override
			protected void onPostExecute(Object result) {
				loaded(task, url, open, (ArrayList<TsBean>) result);
			}
		}.execute();
	}

	private void loaded(M3u8DownTask task, String url, boolean open, ArrayList<TsBean> list) {
		ITVPlayer.OnInfoListener listener;
		String name;
		synchronized (this) {
			// a later request or stop() has replaced this one
			if (task != downTask) {
				return;
			}
			downTask = null;
			listener = onInfoListener;
			name = tvid + ".m3u8";
			m3u8Bean = null;
			if (list != null) {
				m3u8Bean = new M3u8Bean();
				m3u8Bean.m3u8Url = url;
				m3u8Bean.tsList = list;
				m3u8Bean.beginTime = (int) list.get(0).beginTime;
				this.open = open;
				begintimeSeconds = list.get(0).beginTime;
			}
		}
		if (list == null) {
			if (listener != null) {
				listener.onInfo(ITVPlayer.TVSTATE_DATA_ERROR, httpState);
			}
			return;
		}
		PlayControl.getInstance().startPlay();
		PlayControl.getInstance().playUrl(WebService.getUrl(name));
	}

	private String m3u8Url(long begintime, long endtime) {
		return UrlFactory.M3U8_SERVER + Uri.encode(tvid) + ".m3u8?quality=" + Uri.encode(quality) + "&begin=" + begintime
				+ "&end=" + endtime + "&source=" + source;
	}

	@Override
	public synchronized void setHttpResponseState(HttpTask httpTask, int state) {
		if (httpTask == downTask) {
			httpState = state;
		}
	}

	/** The playlist in HLS form for WebService, or null while there is none. */
	public String getPlaylist() {
		M3u8Bean bean;
		String more = null;
		InetAddress via;
		synchronized (this) {
			bean = m3u8Bean;
			if (bean == null) {
				return null;
			}
			via = proxy;
			if (open && !paused && downTask == null) {
				TsBean last = bean.tsList.get(bean.tsList.size() - 1);
				more = m3u8Url(last.beginTime + last.duration, 0);
			}
		}
		@SuppressWarnings("unchecked")
		ArrayList<TsBean> added = more == null ? null : (ArrayList<TsBean>) new M3u8DownTask().getHttpData(more, via);
		synchronized (this) {
			if (added != null && bean == m3u8Bean) {
				bean.tsList.addAll(added);
			}
			int target = 1;
			bean.duration = 0;
			StringBuilder segments = new StringBuilder();
			for (TsBean ts : bean.tsList) {
				target = Math.max(target, ts.duration);
				bean.duration += ts.duration;
				segments.append("#EXTINF:").append(ts.duration).append(",\n").append(ts.tsUrl).append('\n');
			}
			bean.context = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + target + "\n#EXT-X-MEDIA-SEQUENCE:0\n#EXT-X-PLAYLIST-TYPE:"
					+ (open ? "EVENT" : "VOD") + "\n" + segments + (open ? "" : "#EXT-X-ENDLIST\n");
			return bean.context;
		}
	}

	/** Plays a stream URL as it is, with no list. */
	public void playUrl(String url) {
		synchronized (this) {
			stop();
			begintimeSeconds = 0;
		}
		PlayControl.getInstance().startPlay();
		PlayControl.getInstance().playUrl(url);
	}

	/** Holds back the growth of a live or time-shift list until start(). */
	public synchronized void pause() {
		paused = true;
	}

	public synchronized void start() {
		paused = false;
	}

	/** Drops the list and any request under way. */
	public synchronized void stop() {
		if (downTask != null) {
			downTask.cancel();
			downTask = null;
		}
		m3u8Bean = null;
	}

	public void destory() {
		synchronized (this) {
			stop();
			onInfoListener = null;
		}
		synchronized (M3u8Manager.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	public synchronized long getBegintimeSeconds() {
		return begintimeSeconds;
	}

	public synchronized void setBegintimeSeconds(long begintimeSeconds) {
		this.begintimeSeconds = begintimeSeconds;
	}

	public synchronized void setOnInfoListener(ITVPlayer.OnInfoListener listener) {
		onInfoListener = listener;
	}
}
