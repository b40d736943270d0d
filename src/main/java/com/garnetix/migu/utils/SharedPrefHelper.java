/*
 * Reads and writes the user's flags, credentials, profile fields, chosen star and photo-contest
 * user in one private preferences file. Each getter supplies its own default when a key is absent,
 * each setter commits at once, and the clean methods delete a key so its getter returns null
 * again.
 */
package com.garnetix.migu.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.garnetix.migu.bean.UserBean;

/**
 * 用户设置和登录信息（偏好文件 miguUser）
 */
public class SharedPrefHelper {
	private static final String FILE_NAME = "miguUser";
	/**
	 * Every instance reads and writes the same file, so values written through one helper are seen
	 * by any other.
	 */
	private SharedPreferences sp;

	private SharedPrefHelper(Context context) {
		// The application context means the helper never keeps an activity alive.
		sp = context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static SharedPrefHelper getInstance(Context context) {
		// Builds a new helper on each call; this stays cheap because the platform shares one
		// preferences object per file name.
		return new SharedPrefHelper(context);
	}

	private void put(String key, String value) {
		// commit writes synchronously, blocking the caller until the file is saved.
		sp.edit().putString(key, value).commit();
	}

	private void put(String key, boolean value) {
		sp.edit().putBoolean(key, value).commit();
	}

	private void remove(String key) {
		sp.edit().remove(key).commit();
	}

	/** 第一次启动 */
	public boolean getFirstLogin() {
		// Defaults to true, so a fresh install counts as a first start until this is set to false.
		return sp.getBoolean("firstLogin", true);
	}

	public void setFirstLogin(boolean firstLogin) {
		put("firstLogin", firstLogin);
	}

	public boolean getIsLogin() {
		return sp.getBoolean("isLogin", false);
	}

	public void setIsLogin(boolean isLogin) {
		put("isLogin", isLogin);
	}

	/** 未登录时的登录提醒 */
	public boolean getIsAlert() {
		// True by default, like isExitAlert, so both prompts show until turned off.
		return sp.getBoolean("isAlert", true);
	}

	public void setIsAlert(boolean isAlert) {
		put("isAlert", isAlert);
	}

	/** 未登录退出播放时的提示 */
	public boolean getIsExitAlert() {
		return sp.getBoolean("isExitAlert", true);
	}

	public void setIsExitAlert(boolean isExitAlert) {
		put("isExitAlert", isExitAlert);
	}

	public boolean getIsRememberPwd() {
		return sp.getBoolean("isRememberPwd", false);
	}

	public void setIsRememberPwd(boolean isRememberPwd) {
		put("isRememberPwd", isRememberPwd);
	}

	public boolean getIsUseStar() {
		return sp.getBoolean("isUseStar", false);
	}

	/**
	 * Stored under "isUseStar", the key getIsUseStar reads.
	 */
	public void setUseStar(boolean useStar) {
		put("isUseStar", useStar);
	}

	public String getUserName() {
		return sp.getString("userName", null);
	}

	public void setUserName(String userName) {
		put("userName", userName);
	}

	public String getUserPassward() {
		return sp.getString("userPassward", null);
	}

	public void setUserPassward(String userPassward) {
		put("userPassward", userPassward);
	}

	/** 积分；没有缓存时为 null */
	public String getUserScore() {
		return sp.getString("userScore", null);
	}

	public void setUserScore(String userScore) {
		put("userScore", userScore);
	}

	public void cleanUserScore() {
		remove("userScore");
	}

	public String getUserHeadPic() {
		return sp.getString("userHeadPic", null);
	}

	public void setUserHeadPic(String userHeadPic) {
		put("userHeadPic", userHeadPic);
	}

	public void cleanUserHeadPic() {
		remove("userHeadPic");
	}

	public String getUserNicName() {
		return sp.getString("userNicName", null);
	}

	public void setUserNicName(String userNicName) {
		put("userNicName", userNicName);
	}

	public void cleanUserNicName() {
		remove("userNicName");
	}

	public String getStarID() {
		return sp.getString("starId", null);
	}

	public void setStarID(String starId) {
		put("starId", starId);
	}

	public String getStarName() {
		return sp.getString("starName", null);
	}

	public void setStarName(String starName) {
		put("starName", starName);
	}

	public String getStarPath() {
		return sp.getString("starPath", null);
	}

	public void setStarPath(String starPath) {
		put("starPath", starPath);
	}

	/** 摄影大赛用户 */
	public void writeUserBean(UserBean userBean) {
		// Stored as a fastjson string; readUserBean parses it back with the same library.
		put("userBean", JSON.toJSONString(userBean));
	}

	/** 没有保存过用户时为 null */
	public UserBean readUserBean() {
		String json = sp.getString("userBean", null);
		// A missing key gives null; an existing value is turned back into a UserBean.
		return json == null ? null : JSON.parseObject(json, UserBean.class);
	}

	public void cleanUserBean() {
		remove("userBean");
	}
}
