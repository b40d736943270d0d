/*
 * Turns a JSON reply for photo-contest user actions into a UserResponse, filling the shared status
 * fields first and the user details second.
 */
package com.garnetix.migu.parser;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.UserBean;
import com.garnetix.migu.bean.UserResponse;

/**
 * 摄影大赛用户（注册、登录、找回密码、修改资料）的应答：Detail 中有用户时填入 userinfo
 */
public class UserPhotoParser extends BaseParser<UserResponse> {

	@Override
	public UserResponse parse(String paramString) {
		UserResponse ur = new UserResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, ur);
		JSONObject user = jo.getJSONObject("Detail");
		// With no Detail object, userinfo is left as it was; only userId and userScore are copied.
		if (user != null) {
			ur.userinfo = new UserBean();
			ur.userinfo.setUser_id(user.getString("userId"));
			ur.userinfo.setUserScore(user.getString("userScore"));
		}
		return ur;
	}
}
