/*
 * A progress dialog, shown with a message, that the back key and outside taps cannot dismiss.
 */
package com.garnetix.migu.view;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 带提示文字的加载框
 */
public class LoadingDialog extends ProgressDialog {

	public LoadingDialog(Context context) {
		super(context);
		setCancelable(false);
	}

	public void show(String msg) {
		setMessage(msg);
		show();
	}
}
