/*
 * Stand-in for the Gridsum analytics SDK (com.gridsum.*), a tracking service that can't be had
 * here: a plain stand-in with the members the app calls; it records and sends nothing.
 */
package com.gridsum.videotracker;

import android.content.Context;

import com.gridsum.videotracker.entity.VideoInfo;
import com.gridsum.videotracker.play.LivePlay;
import com.gridsum.videotracker.play.VodPlay;
import com.gridsum.videotracker.provider.ILiveInfoProvider;
import com.gridsum.videotracker.provider.IVodInfoProvider;

public class VideoTracker {

	public static VideoTracker getInstance(String profileId, String accountId, Context context) {
		return new VideoTracker();
	}

	public static void setChip(String chip) {
	}

	public static void setMfrs(String mfrs) {
	}

	public VodPlay newVodPlay(VideoInfo videoInfo, IVodInfoProvider provider) {
		return new VodPlay();
	}

	public LivePlay newLivePlay(VideoInfo videoInfo, ILiveInfoProvider provider) {
		return new LivePlay();
	}
}
