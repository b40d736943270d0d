/*
 * Splash screen: it loads the saved welcome picture settings, registers the device when no user id
 * is stored, fetches a fresh welcome picture and the channel sort list on pooled threads, starts
 * ALertService, and after four seconds opens MainActivity and finishes. The background tasks share
 * the SharedPreferences editor and the picUrl and picName values read in onCreate, and write new
 * values back through that editor. handleMessage offers a second way out, keyed on
 * Integer.MAX_VALUE and Integer.MIN_VALUE.
 */
package com.pelronex.gdt;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.util.Log;
import android.widget.ImageView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.ThreadPoolFactory;
import com.pelronex.gdt.common.UILApplication;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelronex.gdt.ui.home.ALertService;
import com.pelronex.gdt.ui.login.RegistThread;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeActivity extends Activity implements Callback {
	private ImageView welcomeImage;
	private String picUrl = "";
	private String picName = "";
	private String userId = "";
	private Editor editor;
	private Map<String, String> paramsPic = new HashMap<String, String>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppActivityManager.getActivityInstance().addActivityToList(this);
		setContentView(R.layout.activity_welcome);

		UILApplication.initImageLoader(this);
		// Mode 0 is Context.MODE_PRIVATE; the same userInfo file holds the picture URL, picture
		// name, user id and channel types.
		SharedPreferences sharePref = getSharedPreferences(
				"userInfo", 0);
		
		editor = sharePref.edit();
		picUrl = sharePref.getString("pictureUrl", "");
		picName = sharePref.getString("welcomePicture", "");
		userId = sharePref.getString("userIdParam", "");
		paramsPic.put("systemtype", "1");
		// The resolution is sent with the welcome picture request through paramsPic.
		String metricStr = StringUtil.getDisplayMetric(this);
		paramsPic.put("resolution", metricStr);
		if("".equals(userId)){//设备身份没有存在
			initUserService(metricStr);//完成设备注册用户身份注册
		}
		// This must be found before getInitDrawable runs, because its callbacks write to this
		// view.
		welcomeImage = (ImageView) findViewById(R.id.welcome_pic);
		getInitDrawable();
		getInitEpgSort();
		startService(new Intent(this, ALertService.class));
		// The switch to MainActivity happens after 4000 ms whether or not the background requests
		// have finished.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				Intent mainIntent = new Intent(WelcomeActivity.this,
						MainActivity.class);
				WelcomeActivity.this.startActivity(mainIntent);
				WelcomeActivity.this.finish();
			}
		}, 4000L);
	}

	private void initUserService(String metricStr){
		if(NetworkUtil.isConnectionAvailable(this)){
			RegistThread regThread = new RegistThread(this,metricStr);
			regThread.start();
		}
	}

	private void getInitEpgSort(){
		if(NetworkUtil.isConnectionAvailable(this)){
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				public void run() {
					try {
						String url = Config.SERVER_URL + "/getchannelsortlist/";
						String data = HttpUtil.postHttpClient(url, null, null);
						JSONObject obj = new JSONObject(data);
						// Only status "1" saves the data field; on a JSON error the stored
						// channelType is left as it was.
						if(obj.get("status").toString().equals("1")){
							String channelType = obj.getString("data").toString();
									editor.putString("channelType", channelType).commit();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	
	private void getInitDrawable() {
		// With no saved name, the request asks for app_init_bg, the same name as the bundled
		// default drawable.
		if ("".equals(picName)) {
			paramsPic.put("picname", "app_init_bg");
		} else {
			paramsPic.put("picname", picName);
		}
		if (NetworkUtil.isConnectionAvailable(this)) {
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				public void run() {
					try {
						String url = Config.SERVER_URL + "/getscreenpic/";
						String url_params = StringUtil
								.joinStringBuffer(url, paramsPic);
						String data = HttpUtil.postHttpClient(url_params,
								null, null);
						JSONObject obj = new JSONObject(data);
						String status = obj.get("status").toString();
						// get throws when info is absent, which sends even a successful reply to
						// the catch fallback.
						String info = obj.get("info").toString();
						Log.d("success", status);
						if (status.equals("1")) {
							String new_picUrl = obj.getString("picurl")
									.toString();
							// The name is the last path segment, so x/y/a.jpg gives a.jpg; with no
							// slash, lastIndexOf returns -1 and the whole URL is kept.
							String new_picName = new_picUrl
									.substring(new_picUrl.lastIndexOf("/") + 1);
							// An unchanged name reuses the saved URL; otherwise both URL and name
							// are saved before display, so the next launch sends the new name.
							if (picName.equals(new_picName)) {
								setWelcomeBg(picUrl);
							} else {
								editor.putString("pictureUrl",
												new_picUrl).commit();
								editor.putString("welcomePicture",
										new_picName).commit();
								setWelcomeBg(new_picUrl);
							}
						} else {
							Log.d("infoMessage", info);
							setWelcomeBg(picUrl);
						}
					} catch (Exception e) {
						// With no saved URL, the view is left as it is.
						if (!"".equals(picUrl))
							setWelcomeBg(picUrl);
						e.printStackTrace();
					}
				}
			});
		} else {
			setWelcomeBg(picUrl);
		}
	}

	private void setWelcomeBg(final String picUrl) {
		// This is called from pool threads, so the view work is posted to the UI thread; the
		// parameter shadows the picUrl field.
		runOnUiThread(new Runnable() {
			public void run() {
				DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.app_init_bg)
				.showImageForEmptyUri(R.drawable.app_init_bg)
				.showImageOnFail(R.drawable.app_init_bg)
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.build();
				
				// An empty URL uses the bundled drawable directly; otherwise the loader shows that
				// drawable as the stub, empty and failure image.
				if ("".equals(picUrl)) {
					welcomeImage
							.setBackgroundResource(R.drawable.app_init_bg);
				} else {
					ImageLoader.getInstance().displayImage(picUrl, welcomeImage, options, null);
				}
			}
		});
	}

	@Override
	public boolean handleMessage(Message msg) {
		// MAX_VALUE starts ALertService and MainActivity after 2000 ms; MIN_VALUE, the value
		// WelCheckDialog sends after launching a download, just finishes.
		if (msg.what == Integer.MAX_VALUE) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					startService(new Intent(WelcomeActivity.this, ALertService.class));
					Intent mainIntent = new Intent(WelcomeActivity.this,
							MainActivity.class);
					WelcomeActivity.this.startActivity(mainIntent);
					WelcomeActivity.this.finish();
				}
			}, 2000);
		} else if (msg.what == Integer.MIN_VALUE) {
			finish();
		}
		// Returning false lets the Handler's own handleMessage run as well.
		return false;

	}
}
