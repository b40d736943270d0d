/*
 * Shows the World Cup ranking page from the server in a WebView with JavaScript enabled, loading
 * it as soon as the layout is inflated.
 */
package com.pelronex.gdt.ui.worldcup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;

@SuppressLint("NewApi")
public class WorldCupRankListView extends LinearLayout {
	Context context = null;
	private WebView mRanklistwebview;

	public WorldCupRankListView(Context context) {
		super(context);
		this.context = context;
	}

	public WorldCupRankListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public WorldCupRankListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mRanklistwebview = (WebView) findViewById(R.id.worldcup_ranklist_webview);
		mRanklistwebview.getSettings().setJavaScriptEnabled(true);
		// Wide viewport with overview mode scales the page out to fit the WebView's width rather
		// than showing it at its natural size.
		mRanklistwebview.getSettings().setUseWideViewPort(true);
        mRanklistwebview.getSettings().setLoadWithOverviewMode(true);
		mRanklistwebview.loadUrl(Config.SERVER_IP_1 + "/index.php/News/index");
	}

}
