/*
 * Parses the login reply. When Detail exists, the user's picture, id, nickname, phone and score go
 * into mLoginBean. The userId is also saved to the private userInfo preferences, the same file and
 * key the registration parser writes, so whichever of login or registration runs last sets the
 * stored value.
 */
package com.garnetix.migu.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.UserLoginResponse;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class UserLoginParser extends BaseParser<UserLoginResponse> {
	private Context context;
	
	public UserLoginParser(Context context) {
		this.context = context;
	}

	@Override
	public UserLoginResponse parse(String paramString) {
		UserLoginResponse lr = new UserLoginResponse();

		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);// 自定义的解析方法

		JSONObject userjson = jo.getJSONObject("Detail");

		// Unlike registration, this is gated on Detail being present, not on result being 0.
		if (userjson != null) {
			String userId =userjson.getString("userId");
			lr.mLoginBean.setHeadPic(userjson.getString("headPic"));
			lr.mLoginBean.setUserId(userId);
			lr.mLoginBean.setUserNicName(userjson.getString("userNicName"));
			lr.mLoginBean.setUserPhone(userjson.getString("userPhone"));
			lr.mLoginBean.setUserScore(userjson.getString("userScore"));
            SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			preferences.edit().putString("userId", userId).commit();
			System.out.println("login userid=========>>"+userId);
		}

		return lr;
	}

}
