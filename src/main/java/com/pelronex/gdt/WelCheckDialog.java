/*
 * Update prompt dialog: it shows the release notes, and its first button opens the download URL in
 * a viewer and then sends Integer.MIN_VALUE to the supplied Handler.
 */
package com.pelronex.gdt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.pelronex.gdt.common.view.BaseDialog;

class WelCheckDialog extends BaseDialog {
	private String downurl;
	private Context ctx;
	private Handler handler;

	public WelCheckDialog(Context context, String content, String downurl,
			Handler handler) {
		super(context);
		this.ctx = context;
		this.downurl = downurl;
		this.handler = handler;
		super.setTitle(R.string.pers_check_version_title);
		super.setContentView(R.layout.pers_check_version);
		setBtn1Visible(true);
		setBtn2Visible(true);
		// Button 1 starts without auto dismissal; its listener turns that on after it launches the
		// download.
		setAutoDismiss1(false);
		setAutoDismiss2(true);
		setBtn1Text(R.string.pers_check_now);
		setBtn2Text(R.string.pers_check_later);

		TextView repStatus = (TextView) findViewById(R.id.check_version_text);
		repStatus.setText(content);

		// sendListener is set by a field initializer, so it already holds the listener when this
		// constructor body runs.
		setBtn1ClickListener(sendListener);
	}

	private View.OnClickListener sendListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Uri uri = Uri.parse(downurl);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			ctx.startActivity(it);
			setAutoDismiss1(true);
			// WelcomeActivity.handleMessage answers this value by calling finish.
			handler.sendEmptyMessage(Integer.MIN_VALUE);
		}

	};

}
