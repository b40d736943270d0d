/*
 * Confirmation dialog for an SMS-based business action. It shows a fixed prompt, and its first
 * button opens an SMS composer addressed to the bean's SMS number, with the bean's SMS code as the
 * body; the second button is labelled cancel.
 */
package com.pelronex.gdt.ui.business.scn;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.BusiBean;
import com.pelronex.gdt.common.view.BaseDialog;

public class SCNSMSDialog extends BaseDialog {

	private Context ctx;
	private BusiBean bean;

	public SCNSMSDialog(Context context, BusiBean bean) {
		super(context);
		this.ctx = context;
		this.bean = bean;

		super.setTitle(R.string.sms_alert_title);

		super.setBtn1Visible(true);
		super.setBtn2Visible(true);
		// Button 1 starts with auto-dismiss off, and sendListener turns it on only after the SMS
		// activity has been started.
		super.setAutoDismiss1(false);
		super.setBtn1Text(R.string.base_dialog_ok);
		super.setBtn2Text(R.string.base_dialog_cancel);

		TextView textView = new TextView(ctx);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150);
		params.gravity = Gravity.CENTER_VERTICAL;
		params.leftMargin = 10;
		textView.setLayoutParams(params);
		textView.setPadding(20, 0, 0, 0);
		textView.setGravity(Gravity.CENTER_VERTICAL);
		
		textView.setTextColor(ctx.getResources().getColor(R.color.home_tv_channel));
		textView.setTextSize(18);
		textView.setText(R.string.busi_sms_alert);

		super.setContentView(textView);

		super.setBtn1ClickListener(sendListener);
	}

	private View.OnClickListener sendListener = new View.OnClickListener() {
		public void onClick(View v) {
			// The smsto: URI sets the recipient, and the "sms_body" extra fills in the message
			// text for the composer.
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + bean.getSmsnumb()));

			intent.putExtra("sms_body", bean.getSmscode());
			ctx.startActivity(intent);
			
			setAutoDismiss1(true);
		}
	};
}
