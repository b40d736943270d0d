/*
 * Runs the second step of password recovery. The user types a new password twice, and
 * requestFindPassword sends it along with the phone number and verification code that
 * FindPasswordActivity passed as intent extras. Both fields are trimmed, must be non-empty and
 * must match before any request is made. On an errCode 0 reply it opens LoginFirstActivity; on any
 * other code it shows resultNote, and on a null result it does nothing. Like the first step, it
 * closes itself when the login-success broadcast arrives.
 */
package com.garnetix.migu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.BaseResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.garnetix.migu.utils.StringUtils;
import com.garnetix.migu.utils.ToastUtils;

/**
 * 重置密码页面
 */
public class FindPasswordSecondActivity extends BaseActivity {
	private EditText new_password,new_password_again;
	private ToggleButton togglebtn_see_password,togglebtn_see_password_second;//新密码、确认密码眼睛按钮
	private TextView tv_back;
	private SharedPrefHelper spf;

	private HttpRequestAsyncTask.OnCompleteListener<BaseResponse> mFindPasswordCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {
		@Override
		public void onComplete(BaseResponse result, String resultString) {
			if (result != null) {
				// Opens the login screen without finishing this one; mBroadcastReceiver closes it
				// later when login succeeds.
				if (result.errCode == 0) {
					Intent intent=new Intent(FindPasswordSecondActivity.this,LoginFirstActivity.class);
					startActivity(intent);
				} else {
					ToastUtils.showToast(FindPasswordSecondActivity.this, result.resultNote);
				}
			}
		}
	};
	/**
	 * Registered in dealLogicBeforeInitView and unregistered in onDestroy; the two calls must stay
	 * paired.
	 */
	private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {//用户登录成功的广播
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.garnetix.migu.login.success")){
				FindPasswordSecondActivity.this.finish();
			}
			
		}
	};
	@Override
	public void setContentLayout() {
		setContentView(R.layout.findpassword_second);;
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
		spf = SharedPrefHelper.getInstance(this);
		registerReceiver(mBroadcastReceiver, new IntentFilter("com.garnetix.migu.login.success"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void initView() {
		tv_back=(TextView)findViewById(R.id.back);
		new_password=(EditText)findViewById(R.id.new_password);
		new_password_again=(EditText)findViewById(R.id.new_password_again);
		togglebtn_see_password=(ToggleButton)findViewById(R.id.togglebtn_see_password);
		togglebtn_see_password_second=(ToggleButton)findViewById(R.id.togglebtn_see_password_second);
		// Pairs each visibility toggle with the password field it controls.
		StringUtils.setToggleBtnListener(togglebtn_see_password,new_password);
		StringUtils.setToggleBtnListener(togglebtn_see_password_second,new_password_again);
		
		Button commit_find_password=(Button)findViewById(R.id.commit_find_password);
		commit_find_password.setOnClickListener(this);
		tv_back.setOnClickListener(this);

	}

	
	@Override
	public void dealLogicAfterInitView() {

	}
	
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.back:
			FindPasswordSecondActivity.this.finish();
			break;
		case R.id.commit_find_password://重置密码
			requestFindPassword();
			break;
		default:
			break;
		}

	}
	/**
	 * 找回密码
	 */
	private void requestFindPassword() {
		String userPass = new_password.getText().toString().trim();
		String userPass2=new_password_again.getText().toString().trim();
		if (TextUtils.isEmpty(userPass)) {
			ToastUtils.showToast(this, "请输入新密码");
			return;
		}
		if(TextUtils.isEmpty(userPass2)){
			ToastUtils.showToast(this, "请再次输入新密码");
			return;
		}
		// The comparison is on trimmed text, so "abc " and "abc" count as equal, and the trimmed
		// "abc" is what gets sent.
		if(!userPass.equals(userPass2)){
			ToastUtils.showToast(this, "两次输入不一致");
			return;
		}
		// These keys must match the ones FindPasswordActivity puts. If this screen starts without
		// them, getStringExtra yields null and null is sent.
		String userPhone=getIntent().getStringExtra("findPasswordPhone");
		String ppass=getIntent().getStringExtra("findPasswordPpass");;
		RequestMaker mRequestMaker = RequestMaker.getInstance();
		// The new password is passed twice, once for each confirmed field.
		Request request = mRequestMaker.getFindPassword(this, userid, userPass, userPass2,ppass,userPhone);
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(mFindPasswordCompleteListener);
	}

}
