/*
 * Builds a Tencent SDK instance from the launching intent and keeps the image path passed by the
 * caller. doShareToQzone posts a prepared Bundle to QZone from a new background thread. Cancel,
 * error and completion all come back as toasts, which are shown through
 * ToastUtils.showToastOnUiThread because the callbacks are not on the UI thread. doShareToQzone
 * relies on dealLogicBeforeInitView having already created the instance.
 */
package com.garnetix.migu.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.gridsum.mobiledissector.MobileAppTracker;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.garnetix.migu.utils.ToastUtils;

public class QZoneShareActivity extends BaseActivity {
	private Tencent tencent;
	private EditText title = null;
	private EditText summary = null;
	private EditText targetUrl = null;
	private String imagePath;
	private int shareType = 1;
	private RadioButton mRadioBtnShareTypeImgAndText;

	@Override
	public void setContentLayout() {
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
		// getStringExtra yields null when the caller put no "imagepath" extra, so imagePath may be
		// null.
		imagePath = getIntent().getStringExtra("imagepath");
		// The instance is created before any view setup, so every later share call can use the
		// tencent field without a null check.
		tencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
	}

	@Override
	public void initView() {
	}

	@Override
	public void dealLogicAfterInitView() {
	}

	@Override
	public void onClickEvent(View v) {
		switch (v.getId()) {
		}
	}

	/**
	 * A fresh thread is started on each call. The final local activity gives the anonymous
	 * Runnable a reference for shareToQzone, while the listener methods reach the outer activity
	 * through QZoneShareActivity.this.
	 */
	private void doShareToQzone(final Bundle params) {
		final Activity activity = this;
		new Thread(new Runnable() {

			@Override
			public void run() {
				// QZone分享
				tencent.shareToQzone(activity, params, new IUiListener() {
					@Override
					public void onCancel() {
						ToastUtils.showToastOnUiThread(
								QZoneShareActivity.this, "取消分享");
					}

					@Override
					public void onError(UiError e) {
						ToastUtils.showToastOnUiThread(
								QZoneShareActivity.this, e.errorMessage);
					}

					@Override
					public void onComplete(Object response) {
						// The SDK response object is shown as a raw toString, with no parsing.
						ToastUtils.showToastOnUiThread(
								QZoneShareActivity.this, response.toString());
					}
				});
			}
		}).start();
	}
}
