/*
 * Provides a shared screen frame. onCreate inflates a layout with a left button, a title, a right
 * button and a content container, and subclasses fill it through setContentLeftRight or the title
 * setters. The four view fields are set only in onCreate, so any other method must run after
 * super.onCreate in the subclass. Content added by setContent replaces whatever the container held
 * before.
 */
package com.pelronex.gdt.common.view;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;

public class BaseActivity extends Activity {
	Button btnLeft;
	TextView tvTitle;
	Button btnRight;
	LinearLayout llContenter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.base_activity);
		btnLeft = (Button) findViewById(R.id.back_button);
		tvTitle = (TextView) findViewById(R.id.common_title);
		btnRight = (Button) findViewById(R.id.right_button);
		llContenter = (LinearLayout) findViewById(R.id.common_contenter);
	}

	/**
	 * Applies content, title, both button backgrounds and both listeners in one call. Passing 0 as
	 * a background or null as a listener gives the behaviour of the matching helper below.
	 */
	protected void setContentLeftRight(int commonLayout, int commonTitle, int leftBG, View.OnClickListener leftClick, int rightBG, View.OnClickListener rightClick) {
		setContent(commonLayout);
		setTitleText(commonTitle);
		setLeftTextViewBG(leftBG);
		setLeftTextViewClick(leftClick);
		setRightTextViewBG(rightBG);
		setRightTextViewClick(rightClick);
	}

	/**
	 * Clearing first leaves only one content view. Inflating with a null root drops the layout's
	 * own root params, so MATCH_PARENT is set explicitly before adding.
	 */
	private void setContent(int resource) {
		llContenter.removeAllViews();
		View view = LayoutInflater.from(this).inflate(resource, null);
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		llContenter.addView(view);
	}

	protected void setTitleText(int resource) {
		// A resource id of 0 keeps the current title text instead of looking up a string.
		if (resource != 0)
			tvTitle.setText(resource);
	}

	protected void setTitleText(String text) {
		tvTitle.setText(text);
	}

	private void setLeftTextViewBG(int resource) {
		// An id of 0 clears the button background instead of loading a drawable.
		if (resource == 0) {
			@SuppressWarnings("deprecation")
			Drawable d = null;
			btnLeft.setBackgroundDrawable(d);

		} else {
			@SuppressWarnings("deprecation")
			Drawable d = getResources().getDrawable(resource);
			btnLeft.setBackgroundDrawable(d);
		}
	}

	private void setLeftTextViewClick(View.OnClickListener click) {
		// A null listener leaves any listener set earlier in place.
		if (click != null) {
			btnLeft.setOnClickListener(click);
		}
	}

	private void setRightTextViewBG(int resource) {
		if (resource == 0) {
			@SuppressWarnings("deprecation")
			Drawable d = null;
			btnRight.setBackgroundDrawable(d);

		} else {
			@SuppressWarnings("deprecation")
			Drawable d = getResources().getDrawable(resource);
			btnRight.setBackgroundDrawable(d);
		}
	}

	private void setRightTextViewClick(View.OnClickListener click) {
		if (click != null) {
			btnRight.setOnClickListener(click);
		}
	}

}
