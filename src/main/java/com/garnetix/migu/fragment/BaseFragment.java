/*
 * Gives subclasses a userid read on each attach, a single click entry point and a progress dialog
 * that is replaced rather than stacked.
 */
package com.garnetix.migu.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * migu 碎片的基类：点击交给 onClickEvent，userid 取自偏好 userInfo 中的 userIdParam
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener {

	protected String userid;
	/**
	 * Starts at 1 and is changed only by subclasses.
	 */
	protected int currentPage = 1;
	private ProgressDialog progressDialog;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Read on every attach, so a value saved later is picked up only on the next attach; the
		// empty string is used when nothing is stored.
		userid = activity.getSharedPreferences("userInfo", Context.MODE_PRIVATE).getString("userIdParam", "");
	}

	/** support-v4 r7 has no onViewStateRestored: called here after onActivityCreated, where later versions call it */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onViewStateRestored(savedInstanceState);
	}

	public void onViewStateRestored(Bundle savedInstanceState) {
	}

	public abstract void onClickEvent(View v);

	@Override
	public void onClick(View v) {
		onClickEvent(v);
	}

	public void showProgressDialog(String msg) {
		// Dismissing first makes a second call replace the shown dialog instead of leaving the old
		// one on screen with no reference to it.
		dismissProgressDialog();
		progressDialog = new ProgressDialog(getActivity());
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so the next show always builds a new one.
		progressDialog = null;
	}
}
