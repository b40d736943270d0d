package com.pelronex.gdt.ui.personal;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.pelronex.gdt.common.view.BaseActivity;

/**
 * Web page screen: shows the page of the "URL" extra under the title of the "Web_TITLE" extra,
 * which is the title itself or the number of a string resource.
 */
public class GumiMusicActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getActivityInstance().addActivityToList(this);
		setContentLeftRight(R.layout.gumi_music, 0, R.drawable.back_selector, new FinishListener(this), 0, null);
		String title = getIntent().getStringExtra("Web_TITLE");
		if (title != null && title.matches("\\d+")) {
			title = getString(Integer.parseInt(title));
		}
		setTitleText(title);
		WebView webView = (WebView) findViewById(R.id.gumi_music_web);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("URL"));
	}
}
