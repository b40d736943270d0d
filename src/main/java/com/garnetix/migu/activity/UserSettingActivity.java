/*
 * Settings screen. Each row's click goes through BaseActivity.onClick to onClickEvent, which opens
 * feedback, guide or about, runs a version check, or logs out. The logout row is shown only while
 * the pref helper reports a login.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.view.View;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.WelCheckVers;

/**
 * 设置（“我的”页右上角）：意见反馈、检查更新、再看一遍引导页、关于我们；登录后可退出登录
 */
public class UserSettingActivity extends BaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.user_setting);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileAppTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileAppTracker.onPause(this);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.setting_feedback).setOnClickListener(this);
		findViewById(R.id.setting_update).setOnClickListener(this);
		findViewById(R.id.setting_guide).setOnClickListener(this);
		findViewById(R.id.setting_about).setOnClickListener(this);
		findViewById(R.id.setting_logout).setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {
		findViewById(R.id.setting_logout).setVisibility(mSharedPrefHelper.getIsLogin() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.setting_feedback:
			startActivity(new Intent(this, UseFeedback.class));
			break;
		case R.id.setting_update:
			// The version check receives the current user id, which is "" if none is stored.
			WelCheckVers.getIntance().checkVersions(this, userid, null);
			break;
		case R.id.setting_guide:
			startActivity(new Intent(this, GuideActivity.class));
			break;
		case R.id.setting_about:
			startActivity(new Intent(this, AboutActivity.class));
			break;
		case R.id.setting_logout:
			// 退出登录：“我的”页收到 login_cancle 后清掉头像、昵称和积分
			mSharedPrefHelper.setIsLogin(false);
			// Logout reuses the login-success action, with login_cancle set to "1" to mark it as a
			// cancel. setPackage limits delivery to receivers in this app.
			Intent intent = new Intent("com.garnetix.migu.login.success");
			intent.setPackage(getPackageName());
			intent.putExtra("login_cancle", "1");
			sendBroadcast(intent);
			// The login flag is cleared before the broadcast, so receivers already see the
			// logged-out state.
			finish();
			break;
		default:
			break;
		}
	}
}
