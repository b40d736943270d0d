/*
 * Personal center screen: wires each menu row to one click handler that maps the view id to a
 * target screen, and runs a version check against the server. The check gathers its parameters on
 * the UI thread, makes the HTTP call on a pooled worker thread, and hands the raw response to the
 * handler field in a message bundle under the JSONStringMessage key. The handler parses the JSON
 * on the main thread and either toasts that the app is current or opens an update dialog.
 */
package com.pelronex.gdt.ui.personal;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.ThreadPoolFactory;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.ui.base.capture.CaptureActivity;
import com.pelronex.gdt.ui.login.LoginOutDialog;
import com.garnetix.migu.utils.DialogUtil;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;
import com.pelronex.gdt.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 个人中心 MAIN 入口
 * 
 */
@SuppressLint("HandlerLeak")
public class PersonalMainActivity extends BaseActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getActivityInstance().addActivityToList(PersonalMainActivity.this);
		// Loads pers_main with the personal tab title and no left or right buttons; this must come
		// before initWidget, whose findViewById calls would otherwise return null.
		setContentLeftRight(R.layout.pers_main, R.string.item_tab_personal, 0, null, 0, null);
		initWidget();
	}

	/**
	 * 初始化控件
	 */
	private void initWidget() {
		// All rows share this activity as listener and onClick tells them apart by view id, so a
		// new row needs both a listener here and a branch there.
		findViewById(R.id.pers_my_order_layout).setOnClickListener(this);
		findViewById(R.id.pers_my_subs_layout).setOnClickListener(this);
		findViewById(R.id.pers_my_collect_layout).setOnClickListener(this);
		findViewById(R.id.pers_qr_layout).setOnClickListener(this);
		findViewById(R.id.pers_app_share_layout).setOnClickListener(this);
		findViewById(R.id.pers_feedback_layout).setOnClickListener(this);
		findViewById(R.id.pers_our_about_layout).setOnClickListener(this);
		findViewById(R.id.pers_vision_check_layout).setOnClickListener(this);
		findViewById(R.id.login_out_btn).setOnClickListener(this);
		findViewById(R.id.pers_migu_music_layout).setOnClickListener(this);
		
		TextView version = (TextView) findViewById(R.id.pers_main_version);
		// Shows the installed version name with a leading v, e.g. a version name 2.1 appears as
		// v2.1.
		version.setText("v" + StringUtil.getVersionName(this));
	}

	@Override
	public void onClick(View view) {
		final int tag = view.getId();
		// The branch runs on a later pass of the current thread's looper instead of inside the
		// click callback; the id was copied to a final local so the Runnable can still read it.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				// Rows that only open a screen set intentClass and share the single startActivity
				// at the end; the version check, logout and music rows act directly and leave it
				// null.
				Class<?> intentClass = null;
				if (tag == R.id.pers_my_order_layout) {// 我的订单
					intentClass = MyOrderActivity.class;
				} else if (tag == R.id.pers_my_subs_layout) {// 我的订阅
					intentClass = MyAlertActivity.class;
				} else if (tag == R.id.pers_my_collect_layout) {// 我的收藏
					intentClass = MyFavActivity.class;
				} else if (tag == R.id.pers_qr_layout) {// 二维码
					intentClass = CaptureActivity.class;
				} else if (tag == R.id.pers_app_share_layout) {// 分享应用
					intentClass = ShareHomeActivity.class;
				} else if (tag == R.id.pers_feedback_layout) {// 意见反馈
					intentClass = FeekBackActivity.class;
				} else if (tag == R.id.pers_our_about_layout) {// 关于我们
					intentClass = OurAboutActivity.class;
				} else if (tag == R.id.pers_vision_check_layout) {// 版本检测
					 sendUrlToCheck();
				} else if (tag == R.id.login_out_btn) {// 退出登录
					LoginOutDialog outDialog = new LoginOutDialog(PersonalMainActivity.this);
					outDialog.show();
				} else if (tag == R.id.pers_migu_music_layout) { // 咕米音乐
					Intent intent = new Intent(PersonalMainActivity.this, GumiMusicActivity.class);
					intent.putExtra("URL", "http://m.10086.cn");
					intent.putExtra("Web_TITLE", "2131296302");
					startActivity(intent);
				}
				// Still null for those direct-action rows and for any unmatched id, in which case
				// nothing is launched.
				if (intentClass != null) {
					startActivity(new Intent(PersonalMainActivity.this, intentClass));
				}
			}
		});
	}

	/**
	 * Created while the activity is constructed on the main thread, so it is bound to the main
	 * looper and messages sent from the worker in sendUrlToCheck are handled there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Any failure, such as a null or unparsable response or a missing key, lands in the
			// catch and is shown as a network failure toast.
			try {
				// 获取服务器版本编号
				String jsonMessage = msg.getData().getString("JSONStringMessage");
				JSONObject jsonData = new JSONObject(jsonMessage);
				// 更新数据
				if (!jsonData.get("status").toString().equals("1")) {
					// 提示已经为最新版本
					ToastUtil.showToast(PersonalMainActivity.this, R.string.check_version_no);
				} else {
					// Only a status of exactly 1 reaches here; version, updateintroduce and
					// downurl must all be present or getString throws into the catch.
					final String version = jsonData.getString("version").toString();
					final String updateintroduce = jsonData.getString("updateintroduce").toString();
					final String downurl = jsonData.getString("downurl").toString();
					PersonalMainActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							CheckVersionDialog dialog = new CheckVersionDialog(PersonalMainActivity.this, version, updateintroduce, downurl);
							dialog.show();
						}
					});
				}
			} catch (Exception ex) {
				ToastUtil.showToast(PersonalMainActivity.this, R.string.network_check_fail);
			}
		}
	};

	/**
	 * 发送请求到服务器 进行版本检测
	 */
	private void sendUrlToCheck() {
		// Without a connection no request is made and a tip dialog is shown instead.
		if (NetworkUtil.isConnectionAvailable(this)) {
			final Map<String, String> params = new HashMap<String, String>();
			params.put("apptype", "1");
			params.put("version", StringUtil.getVersionName(this));
			// The blocking HTTP call stays off the UI thread; whatever postHttpClient returns is
			// forwarded unparsed, and handler decides if it is usable.
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					String url = Config.SERVER_IP_1 + "/index.php/api/getappversion/";
					url = StringUtil.joinStringBuffer(url, params);
					String resultData = HttpUtil.postHttpClient(url, null, null);
					Message message = new Message();
					Bundle bundle = new Bundle();
					bundle.putString("JSONStringMessage", resultData);
					message.setData(bundle);
					handler.sendMessage(message);
				}
			});
		} else {
			// 没网络
			DialogUtil.showTipDialog(getParent(), this.getString(R.string.network_check), this.getString(R.string.network_check_fail));
		}
	}
}
