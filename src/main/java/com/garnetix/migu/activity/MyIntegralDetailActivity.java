/*
 * Shows the points balance handed over by the caller and the user's exchange history. initValues,
 * run from dealLogicAfterInitView, sets the score text from the "user_score" extra, starts the
 * history request and builds the callback that the list adapter uses to show a record's
 * description in a dialog. On a successful reply, a new adapter is built over the returned
 * records.
 */
package com.garnetix.migu.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.able.AbstractDialogOperate;
import com.garnetix.migu.adapter.MyIntegralConsumeRecodesAdapter;
import com.garnetix.migu.bean.ExchangeHistoryBean;
import com.garnetix.migu.bean.ExchangeHistoryResponse;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.HttpRequestAsyncTask.OnCompleteListener;
import com.garnetix.migu.network.Request;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.DialogUtil;
import com.garnetix.migu.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 
 * @description 积分详情
 */
public class MyIntegralDetailActivity extends BaseActivity {
	private MyIntegralConsumeRecodesAdapter mConsumeAdapter;
	private RequestMaker requestMaker;
	private ListView listviewExchange;
	/**
	 * Stays null until the first successful history reply.
	 */
	private ArrayList<ExchangeHistoryBean> listConsumeHistoryBeans = null;
	private AbstractDialogOperate abstractDialogOperate;
	private boolean mIsSelected = false;
	private int mLastSelectPos = 0;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.activity_my_integral_detail);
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

	}

	@Override
	public void initView() {
		TextView back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);
		
		listviewExchange = (ListView) findViewById(R.id.exchange_detail_list);
	}

	@Override
	public void dealLogicAfterInitView() {
		initValues();
	}

	private void initValues() {
		TextView my_score = (TextView) findViewById(R.id.my_score);
		// Shown exactly as received from the calling screen; it is null when the extra is missing.
		String score = getIntent().getStringExtra("user_score");
		my_score.setText(score);

		requestMaker = RequestMaker.getInstance();
		request();

		// The adapter built in the history reply receives this instance and calls it with a
		// record's description.
		abstractDialogOperate = new AbstractDialogOperate() {
			@Override
			public void executeIntegralCheckDescOperate(String desc) {
			    // Shows the description in a dialog whose single button closes it through
			    // DialogUtil.
			    DialogUtil.showDialog(MyIntegralDetailActivity.this, "详情", desc, "确定", new DialogInterface.OnClickListener() {
                    
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        DialogUtil.dismiss();
                    }
                });
			}
		};
	};

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
			case R.id.back:
				this.finish();
				break;
			default:
				break;
		}
	};

	/**
	 * Requests the exchange history for userid with fixed arguments; each successful reply
	 * replaces the adapter.
	 */
	private void request() {
		showProgressDialog();

		Request request = requestMaker.getExchangehistoryList(this, userid, "1", "1", "10");
		HttpRequestAsyncTask hat = new HttpRequestAsyncTask();
		hat.execute(request);

		hat.setOnCompleteListener(new OnCompleteListener<ExchangeHistoryResponse>() {
			@Override
			public void onComplete(ExchangeHistoryResponse result, String resultString) {
				if (result != null) {
					if (result.result == 0) {
						listConsumeHistoryBeans = result.exchangeHistoryBeans;

						// An empty list still gets an adapter, which clears any earlier rows; the
						// toast tells the user there are no records.
						if(listConsumeHistoryBeans.size()==0){
							ToastUtils.showLongToast(MyIntegralDetailActivity.this, "暂无数据");
						}
						
						mConsumeAdapter = new MyIntegralConsumeRecodesAdapter(MyIntegralDetailActivity.this,
								listConsumeHistoryBeans, abstractDialogOperate);
						
						listviewExchange.setAdapter(mConsumeAdapter);
						mConsumeAdapter.notifyDataSetChanged();
						
					} else {
						ToastUtils.showLongToast(MyIntegralDetailActivity.this, result.resultNote);
					}
				}

				// A null reply shows no message; only the progress dialog is dismissed.
				dismissProgressDialog();
			}
		});
	}

	/**
	 * Back finishes the screen and reports the key as handled; other keys return false.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				result = true;
				break;
			default:
				break;
		}
		return result;
	}
}
