/*
 * Keeps one pending play-time record in the private "playtime" preferences file and later passes
 * it to a McPlayTimesThread on the shared thread pool. editPlaytime overwrites that single record
 * under fixed keys, readPlaytime submits it when a user id is stored, and clearPlayTime empties
 * the file. The user id and type id come from the constructor; the other fields come from each
 * edit call.
 */
package com.garnetix.migu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.garnetix.migu.McPlayTimesThread;
import com.garnetix.migu.ThreadPoolFactory;

public class SharePreferenceUtil {

	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private Context context;
	private String userid;
	private String typeId;

	public SharePreferenceUtil(Context context, String userid, String typeid) {
		this.context = context;
		this.userid = userid;
		this.typeId = typeid;
		this.preferences = context.getSharedPreferences("playtime", Context.MODE_PRIVATE);
	}

	/**
	 * Nothing is submitted when no user id was ever stored or after clearPlayTime. The util
	 * argument is passed to the thread unchanged.
	 */
	public void readPlaytime(SharePreferenceUtil util) {
		String userId = preferences.getString("userId", "");
		if (userId != null && !userId.equals("")) {
				String netId = preferences.getString("netId", "");
				String mcId = preferences.getString("mcId", "");
				String typeId = preferences.getString("typeId", "");
				String times = preferences.getString("times", "");
				String traffic = preferences.getString("traffic", "");
				ThreadPoolFactory.getInstance().execute(
						new McPlayTimesThread(context, util, userId,
								times, traffic, mcId, typeId, netId));
			}
	}

	/**
	 * Each call replaces the previous record because the keys are fixed, and commit writes it
	 * synchronously.
	 */
	public void editPlaytime(String playtime, String traffic, String netId, String mediaId) {
		editor = preferences.edit();
		editor.putString("userId", userid);
		editor.putString("netId", netId);
		editor.putString("mcId", mediaId);
		editor.putString("typeId", typeId);
		editor.putString("times", playtime);
		editor.putString("traffic", traffic);
		editor.commit();
	}
	
	public void clearPlayTime() {
		editor = preferences.edit();
		// Removes every key in the file, not only the six written by editPlaytime.
		editor.clear();
		editor.commit();
	}
}
