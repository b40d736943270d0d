/*
 * Shows static about text loaded from a raw resource, with a back control that closes the screen.
 * Pauses and resumes are mirrored to MobileAppTracker, and a request maker and loading dialog are
 * prepared, though the only request callback here just dismisses that dialog.
 */
package com.garnetix.migu.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.view.LoadingDialog;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.IOUtils;

public class AboutActivity extends BaseActivity implements
		HttpRequestAsyncTask.OnCompleteListener {
	
	private final String TAG = AboutActivity.class.getSimpleName();
	
	private TextView tv_title;
	private WebView web_about;
	private LoadingDialog mLoadingDialog;
	private RequestMaker mRequestMaker;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.pers_our_about);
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
		TextView back = (TextView)findViewById(R.id.back);
		back.setOnClickListener(this);
		TextView scnDetail = (TextView)findViewById(R.id.pers_scn_detail);
		// The whole raw file is read as UTF-8; on an IOException the error is tracked and scnbook
		// is still null when handed to setText.
		InputStream scnis = getResources().openRawResource(R.raw.scn_about);
		String scnbook = null;
		try {
			scnbook = IOUtils.toString(scnis, "utf-8");
		} catch (IOException e) {
			e.printStackTrace();
			MobileAppTracker.trackError(TAG+"  scn_about get error", e, this);
		}finally{
			// Closes the stream in every case, whether or not reading failed.
			IOUtils.closeQuietly(scnis);
		}
		scnDetail.setText(scnbook);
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
		default:
			break;
		}
	}

	@Override
	public void onComplete(Object result, String resultString) {
		// Dismisses the loading dialog whatever the result.
		mLoadingDialog.dismiss();
	}

}
