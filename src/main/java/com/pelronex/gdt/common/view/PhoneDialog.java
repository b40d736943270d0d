/*
 * Shows a dialog that asks for a phone number, with OK and Cancel buttons. OK is set not to
 * auto-dismiss, so an empty entry only shows a toast and the dialog stays open. A non-empty number
 * goes to sendUrlToServer, which submits a task to the shared thread pool when a connection is
 * available and otherwise shows a network-failure toast.
 */
package com.pelronex.gdt.common.view;

import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.ThreadPoolFactory;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.ToastUtil;

public class PhoneDialog extends BaseDialog {
	private Context ctx;

	private EditText phoneText;

	public PhoneDialog(Context context) {
		super(context);
		this.ctx = context;
		super.setTitle(R.string.online_order_title);
		super.setContentView(R.layout.pers_phone_dialog);
		setBtn1Visible(true);
		setBtn2Visible(true);
		// Keeps the dialog open on OK until a number has been entered.
		setAutoDismiss1(false);
		setBtn1Text(R.string.base_dialog_ok);
		setBtn2Text(R.string.base_dialog_cancel);
		phoneText = (EditText) findViewById(R.id.edit_phone);
		setBtn1ClickListener(sendListener);
	}

	private View.OnClickListener sendListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			String phone = phoneText.getText().toString();
			// Only the exact empty string is rejected; whitespace or any other text is passed on
			// as a number.
			if ("".equals(phone)) {
				ToastUtil.showToast(ctx, R.string.per_phone_null);
			} else {
				sendUrlToServer(phone);
				setAutoDismiss1(true);
			}

		}
	};

	/**
	 * The task is submitted only after the connectivity check succeeds.
	 */
	protected void sendUrlToServer(final String phone) {
		if (NetworkUtil.isConnectionAvailable(ctx)) {
			ThreadPoolFactory.getInstance().execute(new Runnable() {

				@Override
				public void run() {
				}
			});
		} else {
			ToastUtil.showToast(ctx, R.string.network_check_fail);
		}
	}

}
