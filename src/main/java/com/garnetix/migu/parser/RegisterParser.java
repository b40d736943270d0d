/*
 * Parses the registration reply. On result 0 it stores the returned userId both in the response
 * and in the private userInfo preferences under userId, which is why the parser needs a Context.
 */
package com.garnetix.migu.parser;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garnetix.migu.bean.RegisterResponse;

/**
 * Json参数解析类
 * 将Json字符串转换为bean对象
 */
public class RegisterParser extends BaseParser<RegisterResponse> {
	private Context context;

	public RegisterParser(Context context) {
		this.context = context;
	}

	@Override
	public RegisterResponse parse(String paramString) {
		RegisterResponse lr = new RegisterResponse();
		JSONObject jo = JSON.parseObject(paramString);
		parseMsg(jo, lr);// 自定义的解析方法
		if (lr.result == 0) {
			JSONObject j = jo.getJSONObject("Detail");
			String userId =j.getString("userId");

			lr.registerBean.setUserId(userId);
            SharedPreferences preferences = context.getSharedPreferences("userInfo", Context.MODE_PRIVATE);
			// commit writes synchronously on the calling thread, and its success flag is not
			// checked.
			preferences.edit().putString("userId", userId).commit();
			System.out.println("regist userid=========>>"+userId);
		}
		return lr;
	}

}
