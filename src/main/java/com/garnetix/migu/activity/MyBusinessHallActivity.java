/*
 * Shows a business menu of six tappable entries plus a back button. onClickEvent logs a tracker
 * event for each entry and builds an Intent: URL and Web_TITLE extras for the three web entries,
 * and a hallKey of "1" or "2" for the two hall lookups. It starts that Intent only when one was
 * built. The SMS entry shows a tip dialog instead, and back finishes the screen.
 */
package com.garnetix.migu.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.ui.personal.GumiMusicActivity;

// 我的业务大厅
public class MyBusinessHallActivity extends BaseActivity {

	private TextView back;

	@Override
	public void setContentLayout() {
		setContentView(R.layout.busi_main);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobileAppTracker.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobileAppTracker.onPause(this);
	}

	@Override
	public void dealLogicBeforeInitView() {

	}

	@Override
	public void initView() {
		back = (TextView) findViewById(R.id.back);
		back.setOnClickListener(this);

		// Local variables, since these entries are only needed to attach this activity as their
		// click listener.
		LinearLayout busi_home_layout = (LinearLayout) findViewById(R.id.busi_home_layout);
		LinearLayout busi_send_sms = (LinearLayout) findViewById(R.id.busi_send_sms);
		LinearLayout busi_scn_layout = (LinearLayout) findViewById(R.id.busi_scn_layout);
		LinearLayout busi_scn_taobao_layout = (LinearLayout) findViewById(R.id.busi_scn_taobao_layout);
		LinearLayout busi_cmcc_layout = (LinearLayout) findViewById(R.id.busi_cmcc_layout);
		LinearLayout busi_cmcc_busi_layout = (LinearLayout) findViewById(R.id.busi_cmcc_busi_layout);

		busi_home_layout.setOnClickListener(this);
		busi_send_sms.setOnClickListener(this);
		busi_scn_layout.setOnClickListener(this);
		busi_scn_taobao_layout.setOnClickListener(this);
		busi_cmcc_layout.setOnClickListener(this);
		busi_cmcc_busi_layout.setOnClickListener(this);
	}

	@Override
	public void dealLogicAfterInitView() {

	}

	@Override
	public void onClickEvent(View v) {

		// Stays null for back, the SMS entry and unknown ids, so the check after the switch starts
		// nothing for them.
		Intent intent = null;
		switch (v.getId()) {

		case R.id.back:
			finish();
			break;
		// 爱家套餐办理
		case R.id.busi_home_layout:
			MobileAppTracker.trackEvent("爱家套餐", "爱家套餐办理", "业务大厅", 0,
					MyBusinessHallActivity.this);
			intent = new Intent(this, GumiMusicActivity.class);
			intent.putExtra("URL", "http://m.provider.example/banli/aijia.html");
			// The title comes from a string resource here, while the other two web entries pass
			// literal titles.
			intent.putExtra("Web_TITLE", getString(R.string.busi_home_url));
			break;
		case R.id.busi_send_sms:
			dialog();
			break;
		// 移动营业厅
		case R.id.busi_cmcc_layout:
			MobileAppTracker.trackEvent("移动业务", "移动营业厅查询", "业务大厅", 0,
					MyBusinessHallActivity.this);
			intent = new Intent(this, BaiduMapActivity.class);
			// Both hall entries open the same activity and differ only in this key: "2" here, "1"
			// for the other entry.
			intent.putExtra("hallKey", "2");
			break;
		// 移动业务办理
		case R.id.busi_cmcc_busi_layout:
			MobileAppTracker.trackEvent("移动业务", "移动业务", "业务大厅", 0,
					MyBusinessHallActivity.this);
			intent = new Intent(this, GumiMusicActivity.class);
			intent.putExtra("URL", "http://www.10086.cn/sc");
			intent.putExtra("Web_TITLE", "移动业务");
			break;
		// 广电营业厅
		case R.id.busi_scn_layout:
			MobileAppTracker.trackEvent("广电业务", "广电营业厅查询", "业务大厅", 0,
					MyBusinessHallActivity.this);
			intent = new Intent(this, BaiduMapActivity.class);
			intent.putExtra("hallKey", "1");
			break;
		// 广电淘宝
		case R.id.busi_scn_taobao_layout:
			MobileAppTracker.trackEvent("广电业务", "广电淘宝业务", "业务大厅", 0,
					MyBusinessHallActivity.this);
			intent = new Intent(this, GumiMusicActivity.class);
			intent.putExtra("URL", "http://shop.store.example/");
			intent.putExtra("Web_TITLE", "广电淘宝");
			break;
		default:
			break;
		}

		// Only the entries that built an intent reach startActivity, and this screen stays open
		// beneath the new one.
		if (null != intent) {
			startActivity(intent);
		}
	}

	private void dialog() {


		// The same drawable is passed for both image arguments.
		DialogUtil.showTipDialog(MyBusinessHallActivity.this, "爱家咪咕APP定向流量包",
				R.drawable.busi_migu_banner_big,R.drawable.busi_migu_banner_big);

	}
}
