/*
 * Verification-code step of phone registration. It reads the UserRegisterBean from the launching
 * intent, shows its phone number and starts a 60-second countdown that gates the resend control; a
 * resend requests a new code and stores the returned ppass in the bean. Submitting checks the
 * typed code against that ppass locally, then registers, then logs in with the same phone and
 * password, saving login state to preferences and broadcasting "com.garnetix.migu.login.success"
 * with the bean before closing.
 */
package com.garnetix.migu.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.BaseResponse;
import com.garnetix.migu.bean.MsgBean;
import com.garnetix.migu.bean.MsgResponse;
import com.garnetix.migu.bean.RegisterBean;
import com.garnetix.migu.bean.RegisterResponse;
import com.garnetix.migu.bean.UserLoginBean;
import com.garnetix.migu.bean.UserLoginResponse;
import com.garnetix.migu.bean.UserRegisterBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.SharedPrefHelper;
import com.garnetix.migu.utils.ToastUtils;

public class AuthCodeActivity extends BaseActivity {

	private final String TAG = AuthCodeActivity.class.getSimpleName();
	private TextView tv_back;
	private EditText auth_code;
	private TextView anew_auth_code;
	private TextView auth_code_number;
	private Button commit_auth_code;
	private String ppass;
	/**
	 * True only after a countdown ends; it blocks repeated resend requests.
	 */
	private boolean canReceiveMsg = false;
	private UserRegisterBean mUserRegisterBean;
	private SharedPrefHelper spf;
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.auth_code);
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
		ppass = getIntent().getStringExtra("ppass");
		mUserRegisterBean = (UserRegisterBean) getIntent().getSerializableExtra("userRegisterBean");
		spf = SharedPrefHelper.getInstance(this);
	}

	@Override
	public void initView() {
		tv_back = (TextView) findViewById(R.id.back);
		auth_code = (EditText) findViewById(R.id.auth_code);
		anew_auth_code = (TextView) findViewById(R.id.anew_auth_code);
		auth_code_number = (TextView) findViewById(R.id.auth_code_number);
		anew_auth_code.setOnClickListener(this);
		auth_code_number.setText("+86 " + mUserRegisterBean.getUserPhone());
		commit_auth_code = (Button) findViewById(R.id.commit_auth_code);
		commit_auth_code.setOnClickListener(this);
		tv_back.setOnClickListener(this);
		// The countdown starts as soon as the views exist; no code request is made here.
		sendMessage();
	}


	/**
	 * Sends no request: it disables the resend control, locks resends and schedules the first
	 * countdown tick one second ahead.
	 */
	public void sendMessage(){
		anew_auth_code.setEnabled(false);
		handler.postDelayed(runnable, 1000);
		canReceiveMsg = false;
	}
	@Override
	public void dealLogicAfterInitView() {
	}

	/**
	 * Created on the main thread, so the countdown ticks run there and may touch the views.
	 */
	Handler handler = new Handler();
	// 每秒刷新一次重新获取验证码的倒计时
	Runnable runnable = new Runnable() {
		
		@Override
		public void run() {
			// Reposted first so the next tick is queued even if the update below throws; it is
			// removed once the count reaches zero.
			handler.postDelayed(runnable, 1000);
			try{
				anew_auth_code.setTextColor(getResources().getColor(R.color.black));
				anew_auth_code.setText(count + "s 后重新获取");
				// Trace: the first tick shows "60s" and the count drops to 59; the tick that shows
				// "1s" drops it to 0, which swaps in the prompt, re-enables resend and resets the
				// count to 60 for the next round.
				count--;
				if(count==0){
					anew_auth_code.setTextColor(getResources().getColor(R.color.blue));
					anew_auth_code.setText("收不到验证码？");
					anew_auth_code.setEnabled(true);
					handler.removeCallbacks(runnable);
					count = 60;					
					canReceiveMsg = true;
				}				
			}catch(Exception e){
				e.printStackTrace();
				MobileAppTracker.trackError(TAG+"  runnable:authCode get error", e, AuthCodeActivity.this);			
			}
		}
	};
	/**
	 * Seconds left in the current countdown, shared by every round and reset to 60 when one ends.
	 */
	private int count = 60;

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.anew_auth_code:
			// Taps during a countdown are ignored.
			if (canReceiveMsg) {
				// Send type "1" with the phone and password asks for a fresh code; the countdown
				// restarts at once, before the reply.
				requestMsg(mUserRegisterBean.getUserPhone(),mUserRegisterBean.getUserPassword(),"1");
				sendMessage();
			}	
			break;
		case R.id.commit_auth_code:
			requestRegister(mUserRegisterBean.getUserPassword(),mUserRegisterBean.getUserPhone());
			break;
		default:
			break;
		}
	}

	private HttpRequestAsyncTask.OnCompleteListener<MsgResponse> onMsgCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<MsgResponse>() {

		public void onComplete(MsgResponse result, String resultString) {
					
			// A null result is dropped silently; an error code shows the server's note.
			if (result == null || result.errCode != 0) {
				if (result != null) {
					ToastUtils.showToast(AuthCodeActivity.this, result.resultNote);
				}
			}else {
				MsgBean msgBean = result.msgBean;
				// Keeps the previous code when the reply carries an empty ppass.
				if (!TextUtils.isEmpty(msgBean.getPpass())&&msgBean.getPpass()!=null) {
					mUserRegisterBean.setPpass(msgBean.getPpass());
				}
			}
		}
	};
	private void requestMsg(String userPhone,String userPass,String sendType) {
		RequestMaker mRequestMaker = RequestMaker.getInstance();
		Request request = mRequestMaker.getMsg(this, userPhone, userPass, sendType);
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(onMsgCompleteListener);
	}
	
	private HttpRequestAsyncTask.OnCompleteListener<BaseResponse> mRegisterCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<BaseResponse>() {

		public void onComplete(BaseResponse result, String resultString) {
			if (result == null || result.errCode != 0) {
				if (result != null) {
					ToastUtils.showToast(AuthCodeActivity.this, result.resultNote);
				}
			} else {
				ToastUtils.showToast(AuthCodeActivity.this, "注册成功");
				MobileAppTracker.trackEvent("注册", "", "用户注册", 0, AuthCodeActivity.this);
				
				// Assumes the registration reply is a RegisterResponse; the cast throws otherwise.
				RegisterResponse mResponse = (RegisterResponse) result;
				RegisterBean registerBean = mResponse.registerBean;
				
				// Registration success immediately triggers login with the same phone and
				// password.
				requestLogin(mUserRegisterBean.getUserPassword(),mUserRegisterBean.getUserPhone());
			}
		}
	};
	private void requestRegister(String userPass,String userPhone) {
		String authCode = auth_code.getText().toString().trim();
		// Empty input and a mismatch with the bean's ppass both stop here without any network
		// request.
		if (TextUtils.isEmpty(authCode)) {
			ToastUtils.showToast(this, "请输入验证码");
			return;
		} else if (!authCode.equals(mUserRegisterBean.getPpass())) {
			ToastUtils.showToast(this, "验证码输入错误");
			return;
		}

		RequestMaker mRequestMaker = RequestMaker.getInstance();
		Request request = mRequestMaker.getRegister(this, userid, userPass, authCode, userPhone);
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(mRegisterCompleteListener);
	}
	
	private HttpRequestAsyncTask.OnCompleteListener<UserLoginResponse> mLoginCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<UserLoginResponse>() {

		public void onComplete(UserLoginResponse result, String resultString) {
					
			if (result == null || result.errCode != 0) {
				// The progress dialog shown by requestLogin is closed on both paths.
				dismissProgressDialog();
				if (result != null) {
					ToastUtils.showToast(AuthCodeActivity.this, result.resultNote);
				}
			} else {
				dismissProgressDialog();
				UserLoginBean mLoginBean = result.mLoginBean;
				// The score from the login reply is copied into the bean first, so both the
				// preferences and the broadcast carry it.
				mUserRegisterBean.setUserScore(mLoginBean.getUserScore());
				ToastUtils.showToast(AuthCodeActivity.this, "登录成功");
				spf.setIsLogin(true);
				spf.setIsRememberPwd(true);
				spf.setUserName(mUserRegisterBean.getUserPhone());
				spf.setUserPassward(mUserRegisterBean.getUserPassword());
				spf.setUserScore(mUserRegisterBean.getUserScore());
				// Clears the cached avatar and nickname so none from a previous session remains.
				spf.cleanUserHeadPic();
				spf.cleanUserNicName();
				// Listeners receive the updated bean under "mUserRegisterBean".
				Intent intent = new Intent("com.garnetix.migu.login.success");
				intent.putExtra("mUserRegisterBean", mUserRegisterBean);
				sendBroadcast(intent);
				//记录登录成功时的userid
				SharedPreferences sharePref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
				// The same user id is written under "userIdParam" and "orderUserId", with one
				// commit each.
				sharePref.edit().putString("userIdParam", mLoginBean.getUserId()).commit();
				//记录支付时的orderId. 为userId
				sharePref.edit().putString("orderUserId", mLoginBean.getUserId()).commit();
				finish();
			}
		}
	};
	private void requestLogin(String userPass,String userPhone) {
		// The dialog shown here is dismissed by mLoginCompleteListener.
		showProgressDialog("正在自动登录...");
		RequestMaker mRequestMaker = RequestMaker.getInstance();
		Request request = mRequestMaker.getUserLogin2(this, userPhone, userPass);
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(mLoginCompleteListener);
	}
}
