/*
 * Hosts child activities inside one frame. onCreate inflates the tab shell, locks the screen to
 * portrait, initialises the image loader and keeps the child container and the
 * LocalActivityManager. Subclasses call tabSelectCurrents with one of the TAB_ constants and an
 * Intent. The manager starts the activity under that id, and its window's decor view replaces
 * whatever the container showed.
 */
package com.pelronex.gdt.common.view;

import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.UILApplication;
import com.nostra13.universalimageloader.core.ImageLoader;

public class BaseTabActivity extends ActivityGroup {

	protected LocalActivityManager mLocalActivityManager;
	/**
	 * Values passed as "what" to tabSelectCurrents. Their string form becomes the
	 * LocalActivityManager id, so repeated calls with the same number address the same child.
	 */
	public static final int TAB_FIRST_ITEM = 1;
	public static final int TAB_SECOND_ITEM = 2;
	public static final int TAB_THREE_ITEM = 3;
	public static final int TAB_FOUR_ITEM = 4;
	public static final int TAB_FIVE_ITEM = 5;
	protected FrameLayout mChildContainer;
	ImageLoader imageLoader = ImageLoader.getInstance();

	/** LayoutInflater for current class. */
	private LayoutInflater mInflater;

	/** Root view of current class. */
	private View mRootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mInflater = this.getLayoutInflater();
		this.mRootView = this.mInflater.inflate(R.layout.base_tab_main, null);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 竖屏
		// Uses super.setContentView with the pre-inflated root, so findViewById can locate the
		// child container on the next lines.
		super.setContentView(this.mRootView);
		UILApplication.initImageLoader(this);
		mChildContainer = (FrameLayout) this.findViewById(R.id.fl_child_container);
		mLocalActivityManager = getLocalActivityManager();
	}

	/**
	 * tab 选择当前处理
	 * 
	 * @param what
	 */
	protected void tabSelectCurrents(int what, Intent intent) {
		// The key is String.valueOf(what). For example, TAB_SECOND_ITEM gives "2".
		final Window window = mLocalActivityManager.startActivity(String.valueOf(what), intent);
		final View view = window != null ? window.getDecorView() : null;
		view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		// Removing all views first keeps exactly one child window in the frame.
		mChildContainer.removeAllViews();
		mChildContainer.addView(view);
	}

}
