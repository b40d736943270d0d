/*
 * Login screen. On start it fetches photo rules from the server and shows their content. The login
 * button checks that name and password are non-empty, then sends a login request. When the login
 * result is 0, it stores the returned user info through mSharedPrefHelper, opens
 * PhotoUploadActivity and finishes; any other result shows a toast with resultNote. The register
 * button opens RegActivity. Only the rules request task is kept in a field, so onStop cancels that
 * one and not a login in flight.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.PhotoRuleResponse;
import com.garnetix.migu.bean.UserResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.StringUtils;
import com.garnetix.migu.utils.ToastUtils;
import com.garnetix.migu.view.LoadingDialog;

public class LoginActivity extends BaseActivity {
	private TextView tv_rule;
	private Button btn_reg;
	private Button btn_login;
	private EditText ed_name,ed_passwd;
	private RequestMaker mRequestMaker;
	private HttpRequestAsyncTask hat;
	private LoadingDialog mLoadingDialog;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.photo_uesr_loading);
		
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
		// mRequestMaker must exist before dealLogicAfterInitView and dologin build requests from
		// it.
		mLoadingDialog = new LoadingDialog(this);
		mRequestMaker = RequestMaker.getInstance();
	}

	@Override
	public void initView() {
		ed_name=(EditText) findViewById(R.id.photo_name);
		ed_passwd=(EditText) findViewById(R.id.photo_passwd);
		btn_login=(Button) findViewById(R.id.photo_login_btn);
		btn_reg=(Button) findViewById(R.id.photo_login_reg);
		tv_rule=(TextView) findViewById(R.id.photo_rule);
		btn_login.setOnClickListener(this);
		findViewById(R.id.back).setOnClickListener(this);
		btn_reg.setOnClickListener(this);

	}

	@Override
	public void dealLogicAfterInitView() {
		Request request = mRequestMaker.getPhotoRules(this);
		 hat=new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<PhotoRuleResponse>() {

			@Override
			public void onComplete(PhotoRuleResponse result, String resultString) {
				// Reads result.photoRule directly, so the response is expected to carry a rule.
				tv_rule.setText(result.photoRule.getContent());
				
			}

		});
		
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels only the rules request held in the field hat.
		hat.cancel(true);
	}

	@Override
	public void onClickEvent(View view) {
		Intent next=new Intent();
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.photo_login_btn:
			dologin();
			break;
		case R.id.photo_login_reg:
			next.setClass(this, RegActivity.class);
			startActivity(next);
			break;
		default:
			break;
		}
		
	}

	private void dologin()
	{
		// An empty userId is passed to getUserLogin; only name and password come from the form.
		String userId="";
		String userName=ed_name.getText().toString();
		String userPass=ed_passwd.getText().toString();
		if(StringUtils.isEmpty(userName))
		{
			ToastUtils.showLongToast(this, "请输入用户名");
		}else
			if(StringUtils.isEmpty(userPass))
			{
				ToastUtils.showLongToast(this, "请输入密码");
			}else
			{
				Request request = mRequestMaker.getUserLogin(this, userId, userName, userPass);
				// This local hat shadows the field, so the login request is not cancelled in
				// onStop.
				HttpRequestAsyncTask hat=new HttpRequestAsyncTask();
				hat.execute(request);
				hat.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<UserResponse>() {

					@Override
					public void onComplete(UserResponse result, String resultString) {
						if(result.result==0)
						{
							//成功
							mSharedPrefHelper.writeUserBean(result.userinfo);
							startActivity(new Intent(LoginActivity.this,PhotoUploadActivity.class));
							// finish removes the login screen, so Back from PhotoUploadActivity
							// does not return here.
							finish();
						}else
						{
							ToastUtils.showLongToast(LoginActivity.this, result.resultNote);
						}
						
					}

				});
			}
	}
}
