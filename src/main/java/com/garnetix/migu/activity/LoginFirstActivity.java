/*
 * Runs the phone-number login screen: it checks the typed number and password, saves them, and
 * sends a login request whose result goes to mLoginCompleteListener. On success that listener
 * stores the returned profile and user id in preferences, broadcasts the login-success action with
 * both beans attached, and finishes. A receiver for that same action is registered in
 * dealLogicBeforeInitView and unregistered in onDestroy, so any such broadcast closes this screen.
 * When the layout is set, a second request fetches four pieces of explanatory text for the rules
 * area. initView reads spf, so dealLogicBeforeInitView must run before it.
 */
package com.garnetix.migu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.InviteExplainBean;
import com.garnetix.migu.bean.InviteExplainResponse;
import com.garnetix.migu.bean.UserLoginBean;
import com.garnetix.migu.bean.UserLoginResponse;
import com.garnetix.migu.bean.UserRegisterBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.garnetix.migu.utils.StringUtils;
import com.garnetix.migu.utils.ToastUtils;

/**
 * @Description: 输入手机号码并登陆页
 */
public class LoginFirstActivity extends BaseActivity {

	private TextView tv_back;// 返回
	private TextView register;// 注册

	private TextView forget_password;//忘记密码
	private Button commit_login;// 登录
	private EditText login_number_edit;// 手机号码
	private ImageView image_cancel_number;// 清除手机号码
	private EditText login_password;// 密码
	private ToggleButton togglebtn_see_password;// 密码可见toggle
	/**
	 * Preference store behind the remembered credentials, the login flag and the profile fields
	 * written after a successful login.
	 */
	private SharedPrefHelper spf;// 偏好设置
	/**
	 * Gets the phone and password when a login request is sent and the score when it succeeds,
	 * then travels in the success broadcast as "mUserRegisterBean".
	 */
	private UserRegisterBean mRegisterBean;
	/**
	 * Made visible only when the explanation request succeeds, and hidden on an error code or a
	 * null result.
	 */
	private View rulesLayout;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.loding_first);
		// The request starts as soon as the layout is set, and its callback uses rulesLayout, so
		// initView must assign that field before the response arrives.
		requestExplainInfo();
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
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in dealLogicBeforeInitView, which must have run
		// before this.
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void dealLogicBeforeInitView() {

		spf = SharedPrefHelper.getInstance(this);
		mRegisterBean = new UserRegisterBean();
		// Any broadcast with this action finishes the activity, including the one this activity
		// sends itself after a successful login.
		registerReceiver(mBroadcastReceiver, new IntentFilter(
				"com.garnetix.migu.login.success"));
	}

	/**
	 * 初始View
	 */
	@Override
	public void initView() {

		tv_back = (TextView)findViewById(R.id.back);
		register = (TextView) findViewById(R.id.register);
		forget_password = (TextView)findViewById(R.id.forget_password);
		commit_login = (Button) findViewById(R.id.commit_login);
		login_number_edit = (EditText) findViewById(R.id.login_number_edit);
		image_cancel_number = (ImageView) findViewById(R.id.image_cancel_number);
		image_cancel_number.setOnClickListener(this);

		login_password = (EditText) findViewById(R.id.login_password);
		togglebtn_see_password = (ToggleButton) findViewById(R.id.togglebtn_see_password);

		// 判断是否记住密码，如果记住密码设置EditView里的内容
		if (spf.getIsRememberPwd()) {
			// Prefills both fields only when the remember flag is set, using the same values
			// requestLogin saves before each request.
			login_number_edit.setText(spf.getUserName());
			login_password.setText(spf.getUserPassward());
		}

		commit_login.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		register.setOnClickListener(this);
		forget_password.setOnClickListener(this);
		StringUtils.setToggleBtnListener(togglebtn_see_password, login_password);

		rulesLayout = findViewById(R.id.rules_layout);
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {

		switch (v.getId()) {
		// 返回
		case R.id.back:
			finish();
			break;
		// 清除手机号码
		case R.id.image_cancel_number:
			// Trimmed, so a field holding only spaces counts as empty and is left unchanged.
			String phoneNum = login_number_edit.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNum)) {
				login_number_edit.setText("");
			}
			break;
		// 登陆
		case R.id.commit_login:			
			requestLogin();
			break;
		// 注册
		case R.id.register:
			MobileAppTracker.trackEvent("注册", "", "我的账号", 0, this);
			// The register screen opens without finishing this one, so this screen stays on the
			// back stack.
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
			break;
		case R.id.forget_password:
			 // Reuses the intent variable declared in the register case, since switch cases share
			 // one scope, and closes this screen unlike the register path.
			 intent = new Intent(this, FindPasswordActivity.class);
			startActivity(intent);
			finish();
			break;
		default:
			break;
		}
	}

	// 登陆请求网络
	private void requestLogin() {
		// Checks run in a fixed order and stop at the first failure with a 2000 ms toast: an empty
		// phone first, then its format, then an empty password. For example, an empty phone with
		// an empty password shows only the phone prompt.
		String phoneNum = login_number_edit.getText().toString().trim();
		String password = login_password.getText().toString().trim();
		if (TextUtils.isEmpty(phoneNum)) {
			ToastUtils.showToast(this, 2000, "请输入手机号码");
		} else if (!StringUtils.isMobileNO(phoneNum)) {
			ToastUtils.showToast(this, 2000, "请输入正确的手机号码");
		} else if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast(this, 2000, "请输入密码");
		} else {

			// Credentials are written before the request is sent, so they stay saved even when the
			// login later fails.
			spf.setUserPassward(password);
			spf.setUserName(phoneNum);
			mRegisterBean.setUserPhone(phoneNum);
			mRegisterBean.setUserPassword(password);
			// 手机号码验证通过，请求网络
			showProgressDialog("正在登录...");

			RequestMaker mRequestMaker = RequestMaker.getInstance();
			Request request = mRequestMaker.getUserLogin2(LoginFirstActivity.this, phoneNum, password);
			
			HttpRequestAsyncTask hat = new HttpRequestAsyncTask();

			hat.execute(request);
			hat.setOnCompleteListener(mLoginCompleteListener);
		}

	}

	/**
	 * @Description: 登录请求监听
	 */
	private HttpRequestAsyncTask.OnCompleteListener<UserLoginResponse> mLoginCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<UserLoginResponse>() {
		@Override
		public void onComplete(UserLoginResponse result, String resultString) {
			{
				// A null result is reported as a network error, errCode 0 counts as success, and
				// any other code shows the server's resultNote.
				if (result != null) {
					if (result.errCode == 0) {

						 UserLoginBean mLoginBean = result.mLoginBean;
						 ToastUtils.showToast(LoginFirstActivity.this, "登录成功");
						 MobileAppTracker.trackEvent("手机登录", "", "我的账号", 0, LoginFirstActivity.this);
						
						spf.setIsLogin(true);
						 spf.setUserHeadPic(mLoginBean.getHeadPic());
						 spf.setUserNicName(mLoginBean.getUserNicName());
						 spf.setUserScore(mLoginBean.getUserScore());
						 mRegisterBean.setUserScore(mLoginBean.getUserScore());
						// Mode 0 is private. The same user id goes under two keys, each through
						// its own editor and committed synchronously.
						SharedPreferences sharePref = getSharedPreferences("userInfo", 0);
						sharePref.edit().putString("userIdParam", mLoginBean.getUserId()).commit();
						sharePref.edit().putString("orderUserId", mLoginBean.getUserId()).commit();
						// 发送登陆成功广播
						Intent intent = new Intent("com.garnetix.migu.login.success");
						intent.putExtra("mUserRegisterBean", mRegisterBean);
						intent.putExtra("mLoginBean", mLoginBean);
						sendBroadcast(intent);
						finish();
					} else {
						ToastUtils.showToast(LoginFirstActivity.this,result.resultNote);
					}
				} else {
					ToastUtils.showToast(LoginFirstActivity.this, "网络出错，请检查网络！");
				}
				// 隐藏进度条
				dismissProgressDialog();
			}
		}
	};

	/**
	 * @Description: 用IntentFilter接受其他类发出的广播信息
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Matches the action string from the constructor and the IntentFilter in
			// dealLogicBeforeInitView.
			if (intent.getAction().equals("com.garnetix.migu.login.success")) {
				finish();
			}
		}
	};


	/**
	 * Fills the rules area from the explanation response and closes the dialog from
	 * requestExplainInfo.
	 */
	private HttpRequestAsyncTask.OnCompleteListener<InviteExplainResponse> mExplainInfoComplete = new HttpRequestAsyncTask.OnCompleteListener<InviteExplainResponse>() {

		@Override
		public void onComplete(InviteExplainResponse result, String resultString) {
			if (result != null) {
				if (result.errCode == 0) {
					// 显示说明layout
					rulesLayout.setVisibility(View.VISIBLE);
					InviteExplainBean explainBean = result.inviteExplainBean;
					// 四块讲解
					TextView rules1 = (TextView) findViewById(R.id.rules_one);
					TextView rules2 = (TextView) findViewById(R.id.rules_two);
					TextView rules3 = (TextView) findViewById(R.id.rules_three);
					TextView rules4 = (TextView) findViewById(R.id.rules_four);

					rules1.setText(explainBean.getContent1());
					rules2.setText(explainBean.getContent2());
					rules3.setText(explainBean.getContent3());
					rules4.setText(explainBean.getContent4());
				} else {
					Toast.makeText(LoginFirstActivity.this,
							result.resultNote, 2000).show();
					rulesLayout.setVisibility(View.GONE);
				}
			} else {
				// 网络错误
				rulesLayout.setVisibility(View.GONE);
				Toast.makeText(LoginFirstActivity.this, "网络错误", 2000).show();
			}
			// Runs on every branch, closing the dialog from requestExplainInfo.
			dismissProgressDialog();
		}
	};

	private void requestExplainInfo() {
		showProgressDialog();
		Request request = RequestMaker.getInstance().getExplainInfo(LoginFirstActivity.this, "3");
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(mExplainInfoComplete);
	}
}
