/*
 * Runs a two-step phone registration. The phone number and password are validated, saved into a
 * UserRegisterBean, and the user confirms in a RegisterSendMsgDialog. Confirming sends an SMS
 * request with send type "1". An errCode of 0 with a non-empty ppass adds ppass to the bean and
 * passes the bean on to AuthCodeActivity. A "login success" broadcast closes this activity; the
 * receiver is registered in dealLogicBeforeInitView and unregistered in onDestroy.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.MsgBean;
import com.garnetix.migu.bean.MsgResponse;
import com.garnetix.migu.bean.UserRegisterBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.StringUtils;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.view.RegisterSendMsgDialog;

public class RegisterActivity extends BaseActivity {

	private TextView tv_back;
	private EditText register_phone;
	private EditText register_password;
	private ToggleButton togglebtn_see_password;
	private Button commit_register;
	private ImageView image_cancel_number;
	private RegisterSendMsgDialog mRegisterSendMsgDialog;
	/**
	 * Collects phone, password and then ppass across the steps, and travels to AuthCodeActivity as
	 * the "userRegisterBean" extra.
	 */
	private UserRegisterBean mUserRegisterBean;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.register);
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
		mUserRegisterBean = new UserRegisterBean();
		// Field initializers run at construction, so mBroadcastReceiver is already set here even
		// though it is declared lower in the class.
		registerReceiver(mBroadcastReceiver, new IntentFilter(
				"com.garnetix.migu.login.success"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
	}

	@Override
	public void initView() {
		tv_back = (TextView) findViewById(R.id.back);
		register_phone = (EditText) findViewById(R.id.register_phone);
		register_password = (EditText) findViewById(R.id.register_password);
		// 是否可见
		togglebtn_see_password = (ToggleButton) findViewById(R.id.togglebtn_see_password);
		// 提交
		commit_register = (Button) findViewById(R.id.commit_register);

		image_cancel_number = (ImageView) findViewById(R.id.image_cancel_number);
		image_cancel_number.setOnClickListener(this);
		commit_register.setOnClickListener(this);
		tv_back.setOnClickListener(this);

		StringUtils.setToggleBtnListener(togglebtn_see_password,
				register_password);

	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.image_cancel_number:
			// The field is cleared only when its trimmed text is non-empty, so text made only of
			// spaces is left as it is.
			String phoneNum = register_phone.getText().toString().trim();
			if (!TextUtils.isEmpty(phoneNum)) {
				register_phone.setText("");
			}
			break;
		case R.id.commit_register:
			registerCommit();
			break;
		}
	}

	private void registerCommit() {

		// Both values are trimmed first, so " 123456 " is checked and stored as "123456".
		String phoneNum = register_phone.getText().toString().trim();
		String password = register_password.getText().toString().trim();

		if (TextUtils.isEmpty(phoneNum)) {
			ToastUtils.showToast(this, 2000, "请输入手机号码");
			return;
		}

		if (!StringUtils.isMobileNO(phoneNum)) {
			ToastUtils.showToast(this, 2000, "请输入正确的手机号码");
			return;
		}

		if (TextUtils.isEmpty(password)) {
			ToastUtils.showToast(this, 2000, "请输入密码");
			return;
		}

		// The length message appears whenever StringUtils.matchPwd returns false for the trimmed
		// password.
		if (!StringUtils.matchPwd(password)) {
			ToastUtils.showToast(this, 2000, "密码不小于6位");
			return;
		}
		
		mUserRegisterBean.setUserPhone(phoneNum);
		mUserRegisterBean.setUserPassword(password);
		// The dialog receives both listener fields and the phone number; the listeners act only
		// through mRegisterSendMsgDialog.
		mRegisterSendMsgDialog = new RegisterSendMsgDialog(this,
				myShureListener, myCancelListener, phoneNum);
		mRegisterSendMsgDialog.show();
	}

	/**
	 * The task is kept only in a local variable, so nothing cancels it if the activity goes away.
	 */
	private void requestMsg(String userPhone, String userPass, String sendType) {
		RequestMaker mRequestMaker = RequestMaker.getInstance();
		Request request = mRequestMaker.getMsg(this, userPhone, userPass,
				sendType);

		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(onMsgCompleteListener);
	}

	public View.OnClickListener myShureListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The fields are read and trimmed again at confirm time instead of being taken from
			// mUserRegisterBean.
			String phoneNum = register_phone.getText().toString().trim();
			String password = register_password.getText().toString().trim();
			requestMsg(phoneNum, password, "1");
			mRegisterSendMsgDialog.dismiss();
		}
	};

	public View.OnClickListener myCancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mRegisterSendMsgDialog.dismiss();
		}
	};

	private HttpRequestAsyncTask.OnCompleteListener<MsgResponse> onMsgCompleteListener = new HttpRequestAsyncTask.OnCompleteListener<MsgResponse>() {

		@Override
		public void onComplete(MsgResponse result, String resultString) {
			// A null result is ignored, with no toast and no navigation.
			if (result != null) {
				if (result.errCode == 0) {
					MsgBean msgBean = result.msgBean;
					// When ppass is empty nothing happens, even though errCode is 0.
					if (!TextUtils.isEmpty(msgBean.getPpass())
							&& msgBean.getPpass() != null) {
						mUserRegisterBean.setPpass(msgBean.getPpass());
						Intent intent = new Intent(RegisterActivity.this,
								AuthCodeActivity.class);
						intent.putExtra("userRegisterBean", mUserRegisterBean);
						startActivity(intent);
					}
				} else if (result.resultNote.equals("短信发送失败")) {
					ToastUtils.showToast(RegisterActivity.this, "暂仅限成都移动");
				} else {
					ToastUtils.showToast(RegisterActivity.this,
							result.resultNote);
				}
			}
		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The filter already limits delivery to this action, and the check compares the action
			// again before calling finish.
			if (intent.getAction().equals("com.garnetix.migu.login.success")) {
				RegisterActivity.this.finish();
			}
		}
	};

}
