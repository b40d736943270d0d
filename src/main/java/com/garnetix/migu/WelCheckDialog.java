/*
 * Builds an update prompt on BaseDialog: the constructor sets the title, layout, buttons and
 * update text, and button 1 opens downurl through an ACTION_VIEW intent. When isMandatory is "1",
 * the second button is hidden, button 1 does not auto-dismiss and touches outside are ignored, so
 * the dialog stays open after the user taps update.
 */
package com.garnetix.migu;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.view.BaseDialog;

/**
 * 新版本提示：显示更新说明，“立即更新”用浏览器打开 appPath，并告知 handler（如有）；
 * isMandatory 为 "1" 时是强制升级，没有“以后再说”，对话框也不关闭
 */
public class WelCheckDialog extends BaseDialog {
	private String downurl;
	private Context ctx;
	private Handler handler;

	public WelCheckDialog(Context context, String content, String downurl,
			Handler handler, DialogInterface.OnKeyListener keyListener, String isMandatory) {
		super(context);
		this.ctx = context;
		this.downurl = downurl;
		this.handler = handler;
		// Any value other than exactly "1", including null, makes the update optional.
		boolean mandatory = "1".equals(isMandatory);
		super.setTitle(R.string.pers_check_version_title);
		super.setContentView(R.layout.pers_check_version);
		setBtn1Visible(true);
		setBtn2Visible(!mandatory);
		setAutoDismiss1(!mandatory);
		setAutoDismiss2(true);
		setBtn1Text(R.string.pers_check_now);
		setBtn2Text(R.string.pers_check_later);
		setCanceledOnTouchOutside(!mandatory);
		if (keyListener != null) {
			setOnKeyListener(keyListener);
		}

		TextView repStatus = (TextView) findViewById(R.id.check_version_text);
		repStatus.setText(content);

		// sendListener is a field initializer, which runs right after super(context), so it is
		// already set at this point.
		setBtn1ClickListener(sendListener);
	}

	private View.OnClickListener sendListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(downurl));
			ctx.startActivity(it);
			if (handler != null) {
				// The handler receives Integer.MIN_VALUE as the message what, sent after the
				// viewer activity is started.
				handler.sendEmptyMessage(Integer.MIN_VALUE);
			}
		}

	};

}
