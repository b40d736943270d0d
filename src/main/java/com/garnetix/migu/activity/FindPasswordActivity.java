/*
 * Runs the first step of password recovery. The user enters a phone number and asks the server for
 * a verification code, then enters that code to continue. requestMsg validates the number and
 * sends the request. onMsgCompleteListener stores any code the server returns in ppass and starts
 * a one-second countdown through sendMessage and runnable, which keeps the get-code button locked
 * for 60 ticks. findPasswordNext validates the inputs, compares against ppass when one was stored,
 * and hands the phone and code to FindPasswordSecondActivity.
 */
package com.garnetix.migu.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.MsgBean;
import com.garnetix.migu.bean.MsgResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.StringUtils;
import com.garnetix.migu.utils.ToastUtils;

public class FindPasswordActivity extends BaseActivity {
	private TextView tv_back;
	private EditText findpass_number_edit,findpass_auth_code_edit;
	private Button commit_find_password,btn_get_auth_code;
	/**
	 * Set only from a successful code response that carries a non-empty code, and stays null until
	 * then.
	 */
	private String ppass;//验证码
	/**
	 * False while the countdown runs, so taps on the get-code button do nothing; runnable sets it
	 * back to true when count reaches 0.
	 */
	private boolean canReceiveMsg=true;
	private ImageView image_cancel_number;
	
	private HttpRequestAsyncTask.OnCompleteListener<MsgResponse> onMsgCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<MsgResponse>() {

		@Override
		public void onComplete(MsgResponse result, String resultString) {
			if (result != null) {
				if (result.errCode == 0) {
					MsgBean msgBean = result.msgBean;
					// The isEmpty check also covers null, so a response without a code keeps any
					// earlier ppass.
					if (!TextUtils.isEmpty(msgBean.getPpass()) && msgBean.getPpass()!=null) {
						ppass=msgBean.getPpass();
					}
					// The countdown starts on any errCode 0 response, even one that carried no
					// code.
					sendMessage();
				} else {
					// Re-enables the button that requestMsg disabled, so the user can retry after
					// a server error or, in the branch below, a null result.
					btn_get_auth_code.setEnabled(true);
					ToastUtils.showToast(FindPasswordActivity.this, result.resultNote);
				}

			} else {
				btn_get_auth_code.setEnabled(true);
			}
		}
	};
	/**
	 * Finishes this screen when the login-success action arrives. It is registered in
	 * dealLogicBeforeInitView and unregistered in onDestroy, so those two calls must stay paired.
	 */
	private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver() {//用户登录成功的广播
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals("com.garnetix.migu.login.success")){
				FindPasswordActivity.this.finish();
			}
			
		}
	};
	
	@Override
	public void setContentLayout() {
		setContentView(R.layout.findpassword);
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
		commit_find_password=(Button)findViewById(R.id.commit_find_password);
		findpass_number_edit=(EditText)findViewById(R.id.findpass_number_edit);
		findpass_auth_code_edit=(EditText)findViewById(R.id.findpass_auth_code_edit);
		btn_get_auth_code=(Button)findViewById(R.id.btn_get_auth_code);
		image_cancel_number=(ImageView)findViewById(R.id.image_cancel_number);
		image_cancel_number.setOnClickListener(this);
		
		btn_get_auth_code.setOnClickListener(this);
		commit_find_password.setOnClickListener(this);
		tv_back.setOnClickListener(this);

	}

	
	@Override
	public void dealLogicAfterInitView() {

	}
	private final String TAG = "FindPasswordActivity";
	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		case R.id.back:
			FindPasswordActivity.this.finish();
			break;
		case R.id.image_cancel_number:
			String phone = findpass_number_edit.getText().toString().trim();
			if(!TextUtils.isEmpty(phone)){
				findpass_number_edit.setText("");
			}
			break;
		case R.id.btn_get_auth_code://获取验证码
			if(canReceiveMsg){
				requestMsg("2");
			}
			break;
		case R.id.commit_find_password://提交 下一步
			findPasswordNext();
			
			break;
			

		default:
			break;
		}

	}
	private void findPasswordNext() {
		String findPasswordPpass = findpass_auth_code_edit.getText().toString().trim();
		String userPhone = findpass_number_edit.getText().toString().trim();
		if (TextUtils.isEmpty(userPhone)) {
			ToastUtils.showToast(this, 2000, "请输入手机号码");
			return;
		}
		if (!StringUtils.isMobileNO(userPhone)) {
			ToastUtils.showToast(this, 2000, "请输入正确的手机号码");
			return;
		}
		if (TextUtils.isEmpty(findPasswordPpass)) {
			ToastUtils.showToast(this, "请输入验证码");
			return;
		}
		// When the server returned no code, the entered code is forwarded without a local
		// comparison.
		if(!TextUtils.isEmpty(ppass)){	
			if(!findPasswordPpass.equals(ppass)){
				ToastUtils.showToast(this, "验证码错误");
				return;
			}
		}
		Intent intent=new Intent(FindPasswordActivity.this,FindPasswordSecondActivity.class);
		// FindPasswordSecondActivity.requestFindPassword reads these extra keys back, so renaming
		// one on either side breaks the hand-off.
		intent.putExtra("findPasswordPpass", findPasswordPpass);
		intent.putExtra("findPasswordPhone", userPhone);
		startActivity(intent);
	}



	/**
	 * 请求验证码
	 * 
	 * @param sendType
	 *            : 2-忘记密码获取验证码
	 */
	private void requestMsg(String sendType) {
		String userPhone = findpass_number_edit.getText().toString().trim();
		if (TextUtils.isEmpty(userPhone)) {
			ToastUtils.showToast(this, 2000, "请输入手机号码");
			return;
		}
		if (!StringUtils.isMobileNO(userPhone)) {
			ToastUtils.showToast(this, 2000, "请输入正确的手机号码");
			return;
		}
		// Disabled before the request so repeated taps cannot send several requests;
		// onMsgCompleteListener either starts the countdown or re-enables the button.
		btn_get_auth_code.setEnabled(false);

		Request request = RequestMaker.getInstance().getMsg(this, userPhone, "", sendType);
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(onMsgCompleteListener);
	}
	/**
	 * The first tick runs one second later, and canReceiveMsg stays false until runnable resets
	 * it.
	 */
	public void sendMessage() {
		btn_get_auth_code.setEnabled(false);
		handler.postDelayed(runnable, 1000);
		canReceiveMsg=false;
	}

	/**
	 * Seconds left in the countdown; runnable decrements it once per tick and restores it to 60
	 * when it reaches 0.
	 */
	private int count = 60;

	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		public void run() {
			// Schedules the next tick before doing this one, so the chain continues even if the
			// body throws; on the last tick, removeCallbacks cancels this just-posted run.
			handler.postDelayed(this, 1000);
			try {
				btn_get_auth_code.setTextColor(getResources().getColor(R.color.black));
				btn_get_auth_code.setText(count + "s 后重新获取");
				count--;
				// Trace: the first tick shows 60s and leaves 59. The 60th tick shows 1s, drops
				// count to 0 and at once restores the button's label, colour and enabled state.
				if (count == 0) {
					btn_get_auth_code.setTextColor(getResources().getColor(R.color.head_color));
					btn_get_auth_code.setText("获取验证码");
					btn_get_auth_code.setEnabled(true);
					handler.removeCallbacks(runnable);
					count = 60;
					canReceiveMsg=true;
					
				}
			} catch (Exception e) {
				e.printStackTrace();
				MobileAppTracker.trackError("FindPasswordActivity  runnable:" + e.toString() , e, FindPasswordActivity.this);
			}
		}

	};

}
