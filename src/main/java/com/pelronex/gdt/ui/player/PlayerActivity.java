/*
 * Base for player screens: it loads activity_player, keeps the screen on, and redirects
 * setContentView so a subclass layout is inflated into the bottom controller bar.
 */
package com.pelronex.gdt.ui.player;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelronex.gdt.R;

/**
 * 播放页面基类 添加播放控制条图层
 * 
 */
public class PlayerActivity extends Activity {
	protected LinearLayout mBottomView;
	protected RelativeLayout mLoading;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Calls the superclass version directly because this class overrides setContentView to
		// inflate into mBottomView.
		super.setContentView(R.layout.activity_player);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mBottomView = (LinearLayout) findViewById(R.id.player_controller_bottom);
		mLoading = (RelativeLayout) findViewById(R.id.loading_text);
	}

	@Override
	public void setContentView(int layoutResID) {
		// Attaches the layout under mBottomView, so subclasses must call super.onCreate first;
		// before that mBottomView is null and the inflated views are attached to nothing.
		LayoutInflater.from(this).inflate(layoutResID, mBottomView);
	}
}
