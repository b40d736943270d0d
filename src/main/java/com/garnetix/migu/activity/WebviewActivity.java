/*
 * Shows a web page. initView takes the title from the webview_title_banner extra, and
 * dealLogicAfterInitView enables JavaScript and loads the webview_url_banner extra.
 */
package com.garnetix.migu.activity;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pelronex.gdt.R;

/**
 * 网页：显示 extra webview_url_banner 的页面，标题为 webview_title_banner（首页轮播图打开）
 */
public class WebviewActivity extends BaseActivity {

	@Override
	public void setContentLayout() {
		setContentView(R.layout.migu_webview);
	}

	@Override
	public void dealLogicBeforeInitView() {
	}

	@Override
	public void initView() {
		findViewById(R.id.back).setOnClickListener(this);
		((TextView) findViewById(R.id.migu_webview_title)).setText(getIntent().getStringExtra("webview_title_banner"));
	}

	@Override
	public void dealLogicAfterInitView() {
		WebView webView = (WebView) findViewById(R.id.migu_webview_web);
		webView.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient makes link taps load inside this WebView instead of launching
		// another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("webview_url_banner"));
	}

	@Override
	public void onClickEvent(View view) {
		if (view.getId() == R.id.back) {
			finish();
		}
	}
}
