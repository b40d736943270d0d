/*
 * Base for the migu screens. Its onCreate reads the pref helper, the stored user bean and the user
 * id before the four setup hooks run, so subclasses can use userid and mSharedPrefHelper from
 * setContentLayout onward. Every click on a view registered with this listener goes to
 * onClickEvent. At most one ProgressDialog is kept at a time.
 */
package com.garnetix.migu.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;

import com.garnetix.migu.bean.UserBean;
import com.garnetix.migu.utils.SharedPrefHelper;

/**
 * migu 页面的基类：onCreate 依次调用 setContentLayout、dealLogicBeforeInitView、initView、
 * dealLogicAfterInitView；点击交给 onClickEvent
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener {

	/** 未登录退出播放时的提示语（首页取得） */
	public static String resultTxt;

	/** 偏好 userInfo 中的 userIdParam */
	protected String userid;
	protected SharedPrefHelper mSharedPrefHelper;
	/** 摄影大赛用户，未登录时为 null */
	protected UserBean mUserBean;
	protected int currentPage = 1;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mSharedPrefHelper = SharedPrefHelper.getInstance(this);
		mUserBean = mSharedPrefHelper.readUserBean();
		// userid is "" when no id has been stored yet.
		userid = getSharedPreferences("userInfo", MODE_PRIVATE).getString("userIdParam", "");
		setContentLayout();
		dealLogicBeforeInitView();
		initView();
		dealLogicAfterInitView();
	}

	public abstract void setContentLayout();

	public abstract void dealLogicBeforeInitView();

	public abstract void initView();

	public abstract void dealLogicAfterInitView();

	public abstract void onClickEvent(View view);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public void showProgressDialog() {
		showProgressDialog("加载中...");
	}

	/** 同时只显示一个加载框 */
	public void showProgressDialog(String msg) {
		dismissProgressDialog();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(msg);
		// show can throw BadTokenException if the activity window is no longer valid; the
		// exception is logged and no dialog appears.
		try {
			progressDialog.show();
		} catch (WindowManager.BadTokenException exception) {
			exception.printStackTrace();
		}
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next show always builds a fresh
		// dialog.
		progressDialog = null;
	}
}
