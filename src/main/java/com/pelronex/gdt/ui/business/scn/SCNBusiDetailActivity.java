/*
 * Shows one business from the BusiBean passed in the launching Intent: its picture, name, prompt
 * text, price, map, SMS and phone buttons, and a WebView with the business content from the
 * server. onCreate does all the wiring in one pass. The click listeners then open dialogs or the
 * map screen, using the same bean and the "comid" value read at start. The online dialog receives
 * this activity's handler, and each message it sends back is shown as a toast by handleMessage.
 */
package com.pelronex.gdt.ui.business.scn;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.BusiBean;
import com.pelronex.gdt.common.AppActivityManager;
import com.pelronex.gdt.common.FinishListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelronex.gdt.common.view.BaseActivity;
import com.pelronex.gdt.ui.base.map.HomeMapActivity;
import com.pelronex.gdt.util.StringUtil;
import com.pelronex.gdt.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementing Handler.Callback lets the handler field deliver its messages to handleMessage on
 * the main thread.
 */
public class SCNBusiDetailActivity extends BaseActivity implements Handler.Callback {

	private BusiBean bean;
	private ImageView detailImage;
	private LinearLayout detailDefault, detailLayoutGone = null;  //线上,地图，message,phone所在的父LinearLayout
	private TextView detailName;  // 业务名称
	private ImageView imageView01, imageView02, imageView03;   //地图、短信、电话按钮所在位置的View
	private String comIdValue;

	/**
	 * Built with this activity as its callback, so messages posted to it end up in handleMessage;
	 * it is handed only to OnLineDialog.
	 */
	private Handler handler = new Handler(this);

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);

		AppActivityManager.getActivityInstance().addActivityToList(this);

		super.setContentLeftRight(R.layout.busi_scn_busi_detail, R.string.busi_scn_detail_title, R.drawable.back_selector,
				new FinishListener(this), 0, null);

		// The launching Intent must carry the bean under "scnBusiBeanKey", because every later
		// step and every listener reads it directly.
		bean = (BusiBean) super.getIntent().getSerializableExtra("scnBusiBeanKey");
		// 得到enter传参
		comIdValue = super.getIntent().getStringExtra("comid");

		// 设置两个参数：一个是图片显示错误的情况，另一个是图片在未加载完成时
		// 根据IMAGE的URL进行下载
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.home_epg_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.home_epg_default)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.home_default)// 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片是否缓存在内存中
				.cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.build();

		detailImage = (ImageView) super.findViewById(R.id.scn_busi_pic);

		// 加载和显示图片
		ImageLoader.getInstance().displayImage(bean.getBizpic(), detailImage, options, null);

		detailDefault = (LinearLayout) super.findViewById(R.id.scn_detail_default);

		detailName = (TextView) super.findViewById(R.id.scn_detail_name);
		detailName.setText(bean.getBizname());

		// 说明
		TextView promptText = (TextView) super.findViewById(R.id.busi_prompt_default);
		// Sort id "3" gets its own prompt string; any other value, null included, gets the default
		// prompt.
		if ("3".equals(bean.getBizsortid())) {
			promptText.setText(R.string.busi_scn_detail_def);
		} else {
			promptText.setText(R.string.busi_scn_detail_default);
		}
		// 资费
		TextView moneyText = (TextView) super.findViewById(R.id.busi_tro_money);
		moneyText.setText(bean.getAllprice());

		// When online handling is "2", the default content of detailDefault is replaced by a
		// single 250x80 pixel online button that opens OnLineDialog.
		if (bean.getOnlinecheck().equals("2")) {
			detailDefault.removeAllViews();
			ImageView onlineBtn = new ImageView(this);
			LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(250, 80);
			onlineBtn.setLayoutParams(mParams);
			onlineBtn.setClickable(true);
			onlineBtn.setBackgroundResource(R.drawable.busi_scn_online_selector);
			onlineBtn.setOnClickListener(onlinelistener);
			detailDefault.addView(onlineBtn);
		}

		detailLayoutGone = (LinearLayout) super.findViewById(R.id.busi_detail_lay);
		imageView01 = (ImageView) super.findViewById(R.id.scn_image_btn01);
		imageView02 = (ImageView) super.findViewById(R.id.scn_image_btn02);
		imageView03 = (ImageView) super.findViewById(R.id.scn_image_btn03);
		
		// Counts how many of the map, SMS and call flags are "2". The count picks how many image
		// views get a role, and enabled actions fill the slots left to right in the order map,
		// SMS, call.
		int sumFlag = 0;
		if("2".equals(bean.getMapcheck())){
			sumFlag++;
		}
		if("2".equals(bean.getSmscheck())){
			sumFlag++;
		}
		if("2".equals(bean.getCallcheck())){
			sumFlag++;
		}
		
		// Example: mapcheck "2", smscheck "1" and callcheck "2" give sumFlag 2, so the third
		// branch of case 2 puts map on imageView01 and call on imageView02.
		switch(sumFlag){
		case 1:{
			if("2".equals(bean.getMapcheck())) {
				imageView01.setBackgroundResource(R.drawable.app_search_hall_selector);
				imageView01.setOnClickListener(mapListener);
			}else if("2".equals(bean.getSmscheck())) {
				imageView01.setBackgroundResource(R.drawable.app_messageing_selector);
				imageView01.setOnClickListener(smsListener);
			}else if("2".equals(bean.getCallcheck())) {
				imageView01.setBackgroundResource(R.drawable.app_phoneing_selector);
				imageView01.setOnClickListener(callListener);
			}
			// INVISIBLE rather than GONE keeps imageView02's space, so the single button stays in
			// the first slot's position.
			imageView02.setVisibility(View.INVISIBLE);
			detailLayoutGone.setVisibility(View.GONE);
			
			break;
		}
		case 2:{
			if("2".equals(bean.getMapcheck()) && "2".equals(bean.getSmscheck())) {
				imageView01.setBackgroundResource(R.drawable.app_search_hall_selector);
				imageView01.setOnClickListener(mapListener);
				imageView02.setBackgroundResource(R.drawable.app_messageing_selector);
				imageView02.setOnClickListener(smsListener);
				
				
			}else if("2".equals(bean.getSmscheck()) && "2".equals(bean.getCallcheck())) {
				imageView01.setBackgroundResource(R.drawable.app_messageing_selector);
				imageView01.setOnClickListener(smsListener);
				imageView02.setBackgroundResource(R.drawable.app_phoneing_selector);
				imageView02.setOnClickListener(callListener);
			}else if("2".equals(bean.getMapcheck()) && "2".equals(bean.getCallcheck())) {
				imageView01.setBackgroundResource(R.drawable.app_search_hall_selector);
				imageView01.setOnClickListener(mapListener);
				imageView02.setBackgroundResource(R.drawable.app_phoneing_selector);
				imageView02.setOnClickListener(callListener);
			}
			detailLayoutGone.setVisibility(View.GONE);
			
			break;
			
		}
		// All three enabled is the only case that uses imageView03 and leaves detailLayoutGone
		// visible.
		case 3:{
			
			imageView01.setBackgroundResource(R.drawable.app_search_hall_selector);
			imageView01.setOnClickListener(mapListener);
			imageView02.setBackgroundResource(R.drawable.app_messageing_selector);
			imageView02.setOnClickListener(smsListener);
			imageView03.setBackgroundResource(R.drawable.app_phoneing_selector);
			imageView03.setOnClickListener(callListener);
			
			break;
		}
		default:{
			
			// With no action enabled, both views and the layout are removed with GONE, so they
			// take no space.
			imageView01.setVisibility(View.GONE);
			imageView02.setVisibility(View.GONE);
			detailLayoutGone.setVisibility(View.GONE);
			
			break;
		}
		}

		WebView webView = (WebView) super.findViewById(R.id.ll_net_page);

		Map<String, String> params = new HashMap<String, String>();
		// The "bid" sent to the server is the bean's id, or its bizid when id is null or empty.
		if (bean.getId() == null || "".equals(bean.getId())) {
			params.put("bid", bean.getBizid());
		} else {
			params.put("bid", bean.getId());
		}

		params.put("type", "1");

		// The dialog is cancelable, and the delayed runnable dismisses it after 1000 ms whether or
		// not the WebView has finished loading.
		final ProgressDialog progressDialog = ProgressDialog.show(SCNBusiDetailActivity.this, null, this.getString(R.string.data_loading), true,
				true);
		new Handler().postDelayed(new Runnable() {
			public void run() {
				progressDialog.dismiss();
			}
		}, 1000);
		// Loads the page at the URL that StringUtil.joinStringBuffer builds from SERVER_URL plus
		// "/getbizcontent/" and the bid and type parameters.
		webView.loadUrl(StringUtil.joinStringBuffer(Config.SERVER_URL + "/getbizcontent/", params));
	}

	private View.OnClickListener onlinelistener = new View.OnClickListener() {
		public void onClick(View v) {
			// The dialog gets the handler so it can report back, and its messages appear as toasts
			// through handleMessage.
			OnLineDialog pDialog = new OnLineDialog(SCNBusiDetailActivity.this, bean, handler);
			pDialog.show();
		}
	};
	private View.OnClickListener smsListener = new View.OnClickListener() {
		public void onClick(View v) {
			SCNSMSDialog smsDialog = new SCNSMSDialog(SCNBusiDetailActivity.this, bean);
			smsDialog.show();
		}
	};

	private View.OnClickListener callListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Asks for confirmation before dialling the bean's telcall number.
			CheckTellDialog dialog = new CheckTellDialog(SCNBusiDetailActivity.this, bean.getTelcall());
			dialog.show();
		}
	};
	/**
	 * 
	 * 点击地图按钮跳转到地图详情
	 * 
	 */
	private View.OnClickListener mapListener = new View.OnClickListener() {
		public void onClick(View v) {
			Intent intentMap = new Intent(SCNBusiDetailActivity.this, HomeMapActivity.class);
			// Passes the "comid" value from the launching Intent on as "hallKey"; it is null if
			// the caller did not set it.
			intentMap.putExtra("hallKey", comIdValue);
			startActivity(intentMap);

		}
	};

	@Override
	public boolean handleMessage(Message msg) {
		// The message's data bundle must hold the text under "infoMessage". Returning false lets
		// Handler.handleMessage run as well.
		String infoMes = msg.getData().getString("infoMessage");
		ToastUtil.showToast(SCNBusiDetailActivity.this, infoMes);
		return false;
	}
}
