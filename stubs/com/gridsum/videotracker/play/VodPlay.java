/*
 * Stand-in for the Gridsum analytics SDK (com.gridsum.*), a tracking service that can't be had
 * here: a plain stand-in with the members the app calls; it records and sends nothing.
 */
package com.gridsum.videotracker.play;

import com.gridsum.videotracker.entity.VodMetaInfo;

public class VodPlay {

	public void beginPerparing() {
	}

	public void endPerparing(boolean success, VodMetaInfo metaInfo) {
	}

	public void onStateChanged(String state) {
	}

	public void setVisibility(boolean visible) {
	}

	public void endPlay() {
	}
}
