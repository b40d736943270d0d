/*
 * Business products menu: six tappable rows are wired to this activity as their single click
 * listener. The activity registers itself with AppActivityManager and sets the layout and title
 * before wiring the rows, so the views exist when they are looked up. Three kinds of row build an
 * Intent that is started at the end of onClick. The SMS row shows a tip dialog and the Taobao row
 * shows a toast, and neither starts anything.
 */
package com.pelronex.gdt.ui.business;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.pelronex.gdt.R;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.ui.base.map.HomeMapActivity;
import com.pelronex.gdt.ui.personal.GumiMusicActivity;
import com.garnetix.migu.utils.DialogUtil;

import rexsee.activity.RexseeActivity;

/**
 * 业务产品
 * 
 */
public class BusinessMainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppActivityManager.getActivityInstance().addActivityToList(this);
		setContentLeftRight(R.layout.busi_main, R.string.item_tab_business, 0, null, 0, null);
		// 窗体初始化
		initWidget();
	}

	/**
	 * 窗体组件初始化
	 */
	private void initWidget() {
		// Each lookup relies on the busi_main layout set in onCreate. All six rows share this
		// activity's onClick, which tells them apart by view ID.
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
	public void onClick(View view) {
		// Stays null for the dialog and toast rows, so the null check at the end starts an
		// activity only for the rows that navigate.
		Intent intent = null;
		switch (view.getId()) {
		case R.id.busi_home_layout:
			intent = new Intent(this, RexseeActivity.class);
			intent.setData(Uri.parse("http://m.shop.example/banli/aijia.html"));
			// The web screen gets a flag to show its top bar and a title taken from a string
			// resource.
			intent.putExtra("showTopView", true);
			intent.putExtra("title", getString(R.string.busi_home_url));
			break;
		case R.id.busi_send_sms:
			dialog();
			break;
		// 营业厅
		case R.id.busi_cmcc_layout:
			intent = new Intent(this, HomeMapActivity.class);
			// The home map screen serves both hall rows; only the hallKey extra differs, "2" here
			// and "1" for the innovation-centre row below.
			intent.putExtra("hallKey", "2");
			break;
		// 业务大厅
		case R.id.busi_cmcc_busi_layout:
			intent = new Intent(this, GumiMusicActivity.class);
			intent.putExtra("URL", "http://www.10086.cn/sc");
			intent.putExtra("Web_TITLE", "2131296375");
			break;
		// 双创中心部分
		case R.id.busi_scn_layout:
			intent = new Intent(this, HomeMapActivity.class);
			intent.putExtra("hallKey", "1");
			break;
		case R.id.busi_scn_taobao_layout:
			// Placeholder row: shows a long toast and leaves intent null.
			Toast.makeText(this, "敬请期待!", Toast.LENGTH_LONG).show();
			break;
		default:
			break;
		}
		if (intent != null) {
			startActivity(intent);
		}
	}

	private DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};

	private void dialog() {
		// Shows a tip dialog with a title, banner image and button image; no activity is launched
		// from this path.
		DialogUtil.showTipDialog(this, "爱家咪咕APP定向流量包", R.drawable.busi_migu_banner, R.drawable.busi_migu_button);
	}

}
