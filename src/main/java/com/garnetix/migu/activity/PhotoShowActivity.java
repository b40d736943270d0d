/*
 * Shows one photo passed in the "photo" extra. dealLogicBeforeInitView must read the extra before
 * initView dereferences it. dealLogicAfterInitView sends a click-count request without a listener.
 * The vote button sends a vote request, and its result updates the count shown on screen. onStop
 * cancels the latest vote task.
 */
package com.garnetix.migu.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.bean.PhoneVoteResponse;
import com.garnetix.migu.bean.SiftBean;
import com.garnetix.migu.network.HttpRequestAsyncTask;
import com.garnetix.migu.network.RequestMaker;
import com.garnetix.migu.utils.ImageLoaderUtil;
import com.garnetix.migu.utils.ToastUtils;

/**
 * 参赛作品（extra "photo"，SiftBean）：打开时记一次点击，点“投票”给作品投一票，成功后票数加一
 */
public class PhotoShowActivity extends BaseActivity {

	private SiftBean photo;
	private TextView tv_votes;
	private HttpRequestAsyncTask hat;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.photo_show);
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
		photo = (SiftBean) getIntent().getSerializableExtra("photo");
	}

	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.photo_show_vote).setOnClickListener(this);
		// If the "photo" extra is missing, photo is null and this line throws.
		ImageLoaderUtil.displayImg(photo.getPhotoPic(), (ImageView) findViewById(R.id.photo_show_img));
		((TextView) findViewById(R.id.photo_show_title)).setText(photo.getTitle());
		((TextView) findViewById(R.id.photo_show_author)).setText(photo.getUserTrueName());
		((TextView) findViewById(R.id.photo_show_remark)).setText(photo.getRemark());
		tv_votes = (TextView) findViewById(R.id.photo_show_votes);
		tv_votes.setText(getString(R.string.migu_photo_votes, photo.getVotes()));
	}

	@Override
	public void dealLogicAfterInitView() {
		// The reply is not observed; the click is sent and forgotten.
		new HttpRequestAsyncTask().execute(RequestMaker.getInstance().getPhoneClicksInput(this, photo.getPhotoid()));
	}

	@Override
	public void onClickEvent(View view) {
		switch (view.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.photo_show_vote:
			hat = new HttpRequestAsyncTask();
			hat.execute(RequestMaker.getInstance().getPhoneVoteInput(this, userid, photo.getPhotoid()));
			hat.setOnCompleteListener(new HttpRequestAsyncTask.OnCompleteListener<PhoneVoteResponse>() {

				@Override
				public void onComplete(PhoneVoteResponse result, String resultString) {
					if (result == null) {
						ToastUtils.showToast(PhotoShowActivity.this, "网络错误");
					} else if (result.result == 0) {
						// The vote count is kept as a string, so "12" becomes "13". A value that
						// is not numeric makes parseInt throw NumberFormatException.
						photo.setVotes(String.valueOf(Integer.parseInt(photo.getVotes()) + 1));
						tv_votes.setText(getString(R.string.migu_photo_votes, photo.getVotes()));
						ToastUtils.showToast(PhotoShowActivity.this, "投票成功");
					} else {
						ToastUtils.showToast(PhotoShowActivity.this, result.resultNote);
					}
				}
			});
			break;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Only the last vote task is tracked and cancelled; the click request is not held.
		if (hat != null) {
			hat.cancel(true);
		}
	}
}
