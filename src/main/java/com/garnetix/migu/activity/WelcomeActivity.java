/*
 * Splash screen built on a plain Activity rather than BaseActivity. When a network is available,
 * it registers the device if no user id is stored and sends two category requests whose replies
 * saveReply stores. The alert service starts whether or not there is a network. After 3000 ms it
 * opens the guide on first launch or the advert screen otherwise, passes along any extras, and
 * finishes.
 */
package com.garnetix.migu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.util.StringUtil;
import com.garnetix.migu.RegistThread;
import com.garnetix.migu.bean.BaseResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.service.ALertService;
import com.garnetix.migu.utils.NetworkUtil;
import com.garnetix.migu.utils.SharedPrefHelper;

/**
 * 启动页：设备还没有用户 id 时注册设备，取直播、点播分类（应答原样存入偏好 userInfo 的
 * liveType、channelType），启动预约提醒服务；3 秒后第一次启动进引导页，以后进开屏广告。
 * 推送带来的 extras 一路转交给首页
 */
public class WelcomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		((ImageView) findViewById(R.id.welcome_pic)).setImageResource(R.drawable.migu_welcome);
		if (NetworkUtil.isConnectionAvailable(this)) {
			// An empty stored user id is the signal to start registration.
			if ("".equals(getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userIdParam", ""))) {
				new RegistThread(this, StringUtil.getDisplayMetric(this)).start();
			}
			saveReply(RequestMaker.getInstance().getOnlineCateList(this), "liveType");
			saveReply(RequestMaker.getInstance().getMediaCateList(this), "channelType");
		}
		startService(new Intent(this, ALertService.class));
		new Handler().postDelayed(new Runnable() {
			public void run() {
				boolean first = SharedPrefHelper.getInstance(WelcomeActivity.this).getFirstLogin();
				Intent intent = new Intent(WelcomeActivity.this, first ? GuideActivity.class : AdvertiseActivity.class);
				// All incoming extras are copied as they are, so push data reaches the next
				// screen.
				Bundle bundle = getIntent().getExtras();
				if (bundle != null) {
					intent.putExtras(bundle);
				}
				startActivity(intent);
				finish();
			}
		}, 3000L);
	}

	/**
	 * Stores the raw reply string under key only when the parsed result is non-null with code 0,
	 * so a failed request leaves the earlier stored value. commit writes synchronously.
	 */
	private void saveReply(Request request, final String key) {
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {
			@Override
			public void onComplete(BaseResponse result, String resultString) {
				if (result != null && result.result == 0) {
					getSharedPreferences("userInfo", Context.MODE_PRIVATE).edit().putString(key, resultString).commit();
				}
			}
		});
	}
}
