/*
 * Handles a six-field registration form: user name, password, repeated password, real name, ID
 * number and phone. A click on the register button runs the validation chain in sendMail and stops
 * at the first failing check. When every check passes it sends a register request through
 * HttpRequestAsyncTask. A result of 0 stores the returned user info, opens PhotoUploadActivity and
 * closes this screen; any other result shows the server's note. onStop cancels the most recent
 * request task.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.UserResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.StringUtils;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.utils.VerifyCheck;
import com.garnetix.migu.view.LoadingDialog;

public class RegActivity extends BaseActivity {

	private EditText ed_user_name, ed_pwd, ed_rePwd, ed_phone, ed_realid,
			ed_realname;
	private Button btn_reg;
	private RequestMaker mRequestMaker;
	private HttpRequestAsyncTask hat;
	private LoadingDialog mLoadingDialog;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.photo_user_register);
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
		mRequestMaker = RequestMaker.getInstance();
		mLoadingDialog = new LoadingDialog(this);
	}

	@Override
	public void initView() {
		ed_user_name = (EditText) findViewById(R.id.photo_reg_username);
		ed_pwd = (EditText) findViewById(R.id.photo_reg_passwd);
		ed_rePwd = (EditText) findViewById(R.id.photo_reg_repwd);
		ed_realname = (EditText) findViewById(R.id.photo_reg_realname);
		ed_realid = (EditText) findViewById(R.id.photo_reg_realid);
		ed_phone = (EditText) findViewById(R.id.photo_reg_phone);
		btn_reg = (Button) findViewById(R.id.photo_reg_btn);
		// The activity itself is the click listener, and the button id is matched in onClickEvent.
		btn_reg.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.photo_reg_btn:
			// Despite its name, sendMail validates the form and submits the registration.
			sendMail();
			break;

		default:
			break;
		}
	}

	/**
	 * 用户注册
	 */
	private void sendMail() {
		// Every registration request is sent with the fixed user id "1".
		String userId = "1";
		String userName = ed_user_name.getText().toString();
		String userPass = ed_pwd.getText().toString();
		String userRepass = ed_rePwd.getText().toString();
		String userPhone = ed_phone.getText().toString();
		// The ID-number field feeds userSelfName and the real-name field feeds userTrueName. Both
		// go to getUserRegister in the order name, password, true name, self name, phone.
		String userSelfName = ed_realid.getText().toString();
		String userTrueName = ed_realname.getText().toString();
		// The checks run in order and only the first failing one shows a toast. For example, an
		// empty user name with mismatched passwords shows only the user-name message, and nothing
		// is sent. Each VerifyCheck call that returns true stops the chain.
		if (StringUtils.isEmpty(userName)) {
			ToastUtils.showLongToast(RegActivity.this, "用户名不能为空");
		} else if (VerifyCheck.isPasswordVerify(userPass)) {
			ToastUtils.showLongToast(RegActivity.this, "密码不少于6位");
		} else if (!userPass.equals(userRepass)) {
			ToastUtils.showLongToast(RegActivity.this, "两次密码不一致");
		} else if (VerifyCheck.isRealnameVerify(userTrueName)) {
			ToastUtils.showLongToast(RegActivity.this, "请输入中文姓名");
		} else if (VerifyCheck.isIDCardVerify(userSelfName)) {
			ToastUtils.showLongToast(RegActivity.this, "请输入正确的身份证号码");
		} else if (VerifyCheck.isMobilePhoneVerify(userPhone)) {
			ToastUtils.showLongToast(RegActivity.this, "请输入正确的手机号码");
		} else {
			Request request = mRequestMaker.getUserRegister(RegActivity.this,
					userId, userName, userPass, userTrueName, userSelfName,
					userPhone);
			// Each valid submit creates a new task and overwrites hat, so onStop can only cancel
			// the latest one.
			hat = new HttpRequestAsyncTask();
			hat.execute(request);
			hat.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<UserResponse>() {

				@Override
				public void onComplete(UserResponse result, String resultString) {
					if (result.result == 0) {
						// On success the returned userinfo is saved through the inherited helper
						// before navigating. finish() then removes this form from the back stack.
						mSharedPrefHelper.writeUserBean(result.userinfo);
						startActivity(new Intent(RegActivity.this,PhotoUploadActivity.class));
						finish();
					}else{
						ToastUtils.showLongToast(RegActivity.this, result.resultNote);
					}
				}
			});
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// no task exists until a registration request was sent
		if (hat != null) {
			hat.cancel(true);
		}
	}

}
