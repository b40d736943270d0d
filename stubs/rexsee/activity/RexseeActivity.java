/*
 * Stand-in for the third-party web-page activity rexsee.activity.RexseeActivity, which can't be
 * had here: a small working replacement that shows the page of the intent's data URI in a
 * WebView, under a top bar with the "title" extra when the "showTopView" extra is true.
 */
package rexsee.activity;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class RexseeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		if (getIntent().getBooleanExtra("showTopView", false)) {
			TextView top = new TextView(this);
			top.setText(getIntent().getStringExtra("title"));
			top.setTextColor(Color.WHITE);
			top.setTextSize(20);
			top.setGravity(Gravity.CENTER);
			top.setBackgroundColor(0xFF1E6FB8);
			root.addView(top, LinearLayout.LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density));
		}
		WebView webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		root.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		setContentView(root);
		Uri page = getIntent().getData();
		if (page != null) {
			webView.loadUrl(page.toString());
		}
	}

}
