package com.pelronex.gdt.common;

import android.app.Activity;
import android.view.View;

/**
 * Title-bar back button: a click closes the activity.
 */
public class FinishListener implements View.OnClickListener {

	private Activity activity;

	public FinishListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
