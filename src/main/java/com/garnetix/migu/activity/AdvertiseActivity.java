/*
 * Splash screen that shows an advertising picture, reveals a skip control after 3 seconds and
 * opens HomeMiGu after 8 seconds, passing the launch extras along. The picture is the bundled
 * drawable unless a downloaded file path is stored in the "userInfo" preferences. Meanwhile a
 * pooled thread asks the server for the current picture and, when its file name differs from the
 * stored one, downloads it to external storage and saves its name and path, so the new picture
 * appears on a later launch.
 */
package com.garnetix.migu.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garnetix.migu.Constants;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelronex.gdt.R;
import com.gridsum.mobiledissector.MobileAppTracker;
import com.garnetix.migu.ThreadPoolFactory;
import com.garnetix.migu.utils.HttpUtil;
import com.garnetix.migu.utils.NetworkUtil;
import com.garnetix.migu.utils.SDcardUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class AdvertiseActivity extends Activity implements View.OnClickListener{
	
	private final String TAG = AdvertiseActivity.class.getSimpleName();
	private ImageView adverImage;  //开启预览页面
	private TextView tvFastEnter;    //进入首页
	private SharedPreferences.Editor editor;
	
	/**
	 * Stored file path of the last downloaded picture, read from "pictureUrl"; empty when none was
	 * saved.
	 */
	private String picUrl = "";
	/**
	 * File name of that picture, compared with the server's name to decide whether to download.
	 */
	private String picName = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
		SharedPreferences sharePref = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		editor =  sharePref.edit();
		picUrl = sharePref.getString("pictureUrl", "");
		picName = sharePref.getString("welcomePicture", "");
		adverImage = (ImageView) findViewById(R.id.welcome_pic);
		tvFastEnter = (TextView) findViewById(R.id.tv_fast_enter);
		adverImage.setImageResource(R.drawable.new_advertise);
		adverImage.setScaleType(ImageView.ScaleType.FIT_XY);
		// With no stored path, the bundled drawable set just above stays in place.
		if (!"".equals(picUrl)) {
			setWelcomeBg(picUrl);
		}
		tvFastEnter.setOnClickListener(this);
		getInitDrawable();

		// Both delays are posted to the main thread's queue and counted from onCreate.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				// The enter button or back may have closed the splash already.
				if (!isFinishing()) {
					setNewIntent();
				}
			}
		}, 8000);
		//显示进入主页按钮
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				tvFastEnter.setVisibility(View.VISIBLE);
			}
		}, 3000);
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
	/**
	 * Copies any launch extras to the home screen intent and finishes, so back from home does not
	 * return to the splash.
	 */
	private void setNewIntent(){
		Intent intent = new Intent(this, HomeMiGu.class);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			intent.putExtras(bundle);
		}
		startActivity(intent);
		finish();
	}
	
	private void getInitDrawable(){
		if(NetworkUtil.isConnectionAvailable(this)){
			ThreadPoolFactory.getInstance().execute(new Runnable() {

				@Override
				public void run() {
					try {
						String url = Constants.URL_WITHPARAMS;
						JSONObject send = new JSONObject();
						send.put("cmd", "openPic");
						JSONObject params = new JSONObject();
						params.put("netId", NetworkUtil.getMobileNetworkType(getApplicationContext()));
						send.put("params", params);
						String resultData = HttpUtil.postHttpClient(url, send.toJSONString());
						JSONObject jsonData = JSON.parseObject(resultData);
						// A reply without "result" throws here and is tracked in the catch below,
						// as is any network or parse failure.
						String status = jsonData.get("result").toString();
						JSONObject infoMessage = jsonData.getJSONObject("Detail");
						//返回结果为 0 时下载新图片
						if(status.equals("0")){
							String newPicUrl = infoMessage.getString("phonePic").toString();
							// Keeps the text after the last slash, e.g. ".../img/pic2.jpg" gives
							// "pic2.jpg"; a URL with no slash is used whole.
							String newPicName = newPicUrl.substring(newPicUrl.lastIndexOf("/")+1);
							if(!picName.equals(newPicName)){
								// Runs on the pool thread, so the download stays off the main
								// thread.
								getPhotoFromServer(newPicUrl);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						MobileAppTracker.trackError(TAG+"  getInitDrawable:"+e.toString(), e, AdvertiseActivity.this);
					}
				}

			});
		}
	}
	
	
	private void setWelcomeBg(String picUrl){
		if("".equals(picUrl)){
			adverImage.setBackgroundResource(R.drawable.new_advertise);
		}else{
			// decodeFile gives null when the file is missing or cannot be decoded, and the bundled
			// drawable is then used as background.
			Bitmap b = BitmapFactory.decodeFile(picUrl);
			if(b!=null){
				adverImage.setImageBitmap(b);
			}else{
				adverImage.setBackgroundResource(R.drawable.new_advertise);
			}
		}
	}
	
	private void getPhotoFromServer(String imagePath){
		// Does nothing without an SD card, leaving the stored preferences unchanged.
		if(SDcardUtil.isHasSdcard()){
			String urlDownload = imagePath;
			String dirName = Environment.getExternalStorageDirectory().getAbsolutePath()+"/com.garnetix.MiGu/";
			File f = new File(dirName);
			if(!f.exists()){
				f.mkdirs();
			}
			String newFilename = urlDownload.substring(urlDownload.lastIndexOf("/")+1);
			editor.putString("welcomePicture", newFilename).commit();
			newFilename = dirName+newFilename;
			File file = new File(newFilename);
			// Any older file with the same name is removed before writing.
			if(file.exists()){
				file.delete();
			}
			try {
				URL url = new URL(urlDownload);
				URLConnection con = url.openConnection();			
				InputStream is = con.getInputStream();
				try {
				    // Copies in 1024-byte chunks; the nested finally blocks close the output file
				    // and then the input stream even when a read or write fails.
				    byte[] bs = new byte[1024];
				    int len;
				    OutputStream os = new FileOutputStream(newFilename);
				    try {
				    	while ((len = is.read(bs)) != -1) {
				    		os.write(bs, 0, len);
				    	}
				    } finally {
				    	os.close();
				    }
				} finally {
				    is.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
				MobileAppTracker.trackError(TAG+"  getPhotoFromServer:"+e.toString(), e, this);
			}
			
			// This absolute path is what onCreate later passes to decodeFile through "pictureUrl".
			editor.putString("pictureUrl", file.getAbsolutePath()).commit();
			
		}
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.tv_fast_enter:
				setNewIntent();
				break;
		}
		
	}		

}
