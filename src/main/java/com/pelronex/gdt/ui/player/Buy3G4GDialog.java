/*
 * Activity presented as a confirm dialog before playback over mobile data. It reads a title, a
 * message and an optional channel_id from the launching intent, builds the message view in code,
 * and offers two choices: open a preset SMS, or go on to playback. The cancel path picks
 * TVPlayerActivity when channel_id is present and VodPlayerActivity otherwise, forwarding every
 * extra it was launched with; the back key takes that same path.
 */
package com.pelronex.gdt.ui.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.TextView;

import com.pelronex.gdt.R;

/**
 * 购买3G/4G流量确认Dialog
 * 
 */
public class Buy3G4GDialog extends Activity {
	public final static String ARG_TITLE = "buy_title";
	public final static String ARG_MESSAGE = "buy_message";
	private TextView mTitle;
	private FrameLayout mContentView;
	private Button btn1, btn2;
	private Intent mIntent;
	private Context ctx;
	/**
	 * Non-null only when the launching intent carries channel_id; btn2's handler uses it to pick
	 * the player.
	 */
	private String mChannelId = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ctx = this;
		setContentView(R.layout.activity_dialog);
		mIntent = getIntent();
		if (mIntent == null) {
			finish();
		}
		String mTv_title = mIntent.getStringExtra(ARG_TITLE);
		String mTv_message = mIntent.getStringExtra(ARG_MESSAGE);
		// 从直播列表跳转 传入的不为null,是直播
		mChannelId = mIntent.getStringExtra("channel_id");

		// title
		mTitle = (TextView) findViewById(R.id.common_dialog_title);
		// A missing title falls back to the default dialog title string, and a missing message
		// below becomes empty text.
		if (mTv_title == null) mTv_title = getString(R.string.base_dialog_title);
		mTitle.setText(mTv_title);

		// message
		mContentView = (FrameLayout) findViewById(R.id.content);
		TextView textView = new TextView(ctx);
		// Height is a fixed 150 pixels with width wrapping the text; margin and padding are in
		// pixels too, while setTextSize(18) is in sp.
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, 150);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.leftMargin = 10;
		textView.setLayoutParams(params);
		textView.setPadding(20, 0, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		textView.setTextColor(ctx.getResources().getColor(R.color.home_tv_channel));
		textView.setTextSize(18);
		if (mTv_message == null) mTv_message = "";
		textView.setText(mTv_message);
		mContentView.addView(textView);
		btn1 = (Button) findViewById(R.id.btn_1);
		btn1.setText(R.string.base_dialog_ok);
		btn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the SMS composer with a preset recipient and body rather than sending
				// directly, and this dialog finishes right after.
				Uri uri = Uri.parse("smsto:10086");
				Intent intent = new Intent(Intent.ACTION_SENDTO, uri);
				intent.putExtra("sms_body", "KTGPRS");
				ctx.startActivity(intent);
				finish();
			}
		});
		btn2 = (Button) findViewById(R.id.btn_2);
		btn2.setText(R.string.base_dialog_cancel);
		btn2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getBaseContext(), VodPlayerActivity.class);
				if (mChannelId != null) i = new Intent(getBaseContext(), TVPlayerActivity.class);
				// Copies all extras of the launching intent, title, message and channel_id
				// included, so the player receives whatever the caller sent.
				i.putExtras(mIntent);
				startActivity(i);
				finish();
			}
		});
	}

	@Override
	public void onBackPressed() {
		// Back is treated as cancel, so leaving the dialog still starts playback instead of
		// returning to the caller.
		btn2.performClick();
	}
}
