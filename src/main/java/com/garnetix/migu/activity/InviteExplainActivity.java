/*
 * Shows four lines of invitation explanation text fetched from the server. The request starts in
 * dealLogicBeforeInitView with a progress dialog shown, and its completion listener fills the four
 * TextViews on success or shows a toast with the server note or a network error. The dialog is
 * dismissed on every outcome. The back button and the back key both just finish the activity.
 */
package com.garnetix.migu.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.InviteExplainBean;
import com.garnetix.migu.bean.InviteExplainResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;

public class InviteExplainActivity extends BaseActivity {

	private TextView explain1;
	private TextView explain2;
	private TextView explain3;
	private TextView explain4;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_invite_explain);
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
		requestExplainInfo();
	}

	@Override
	public void initView() {
		TextView back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		explain1 = (TextView) findViewById(R.id.explain_one);
		explain2 = (TextView) findViewById(R.id.explain_two);
		explain3 = (TextView) findViewById(R.id.explain_three);
		explain4 = (TextView) findViewById(R.id.explain_four);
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

	/**
	 * 
	 * <p>
	 * Description:请求邀请说明信息
	 */
	private void requestExplainInfo() {
		showProgressDialog();
		// The second argument is passed through unchanged to RequestMaker.
		Request request = RequestMaker.getInstance().getExplainInfo(this, "2");
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);
		hat.setOnCompleteListener(mExplainInfoComplete);
	}

	/**
	 * Writes into explain1 to explain4, so initView must have assigned them before the response is
	 * delivered. An errCode of zero means success; any other code shows resultNote, and a null
	 * result means the request itself failed.
	 */
	private HttpRequestAsyncTask.OnCompleteListener<InviteExplainResponse> mExplainInfoComplete = new HttpRequestAsyncTask.OnCompleteListener<InviteExplainResponse>() {
		@Override
		public void onComplete(InviteExplainResponse result, String resultString) {
			if (result != null) {
				if (result.errCode == 0) {
                    InviteExplainBean explainBean = result.inviteExplainBean;
                    explain1.setText(explainBean.getContent1());
                    explain2.setText(explainBean.getContent2());
                    explain3.setText(explainBean.getContent3());
                    explain4.setText(explainBean.getContent4());
				} else {
					Toast.makeText(InviteExplainActivity.this,
							result.resultNote, 2000).show();
				}
			} else {
				Toast.makeText(InviteExplainActivity.this, "网络错误",
						2000).show();
			}
			// Runs after every branch, so the progress dialog from requestExplainInfo never stays
			// open.
			dismissProgressDialog();
		}
	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		// Any other key returns false, reporting it as not handled.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			ret = true;
		}
		return ret;
	}

}
