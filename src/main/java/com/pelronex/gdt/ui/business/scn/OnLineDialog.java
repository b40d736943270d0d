/*
 * Dialog that collects a phone number and submits an online request for one business item to the
 * server. Pressing OK with an empty field shows a toast and keeps the dialog open; otherwise the
 * submit runs on a pool thread with the saved user id, the bean's id and name, and the number. The
 * server's info text, or a network-failure string if the request or parsing throws, is sent to the
 * caller's Handler under infoMessage, so the caller decides how to show it.
 */
package com.pelronex.gdt.ui.business.scn;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.R;
import com.pelronex.gdt.bean.BusiBean;
import com.pelronex.gdt.common.ThreadPoolFactory;
import com.pelronex.gdt.common.view.BaseDialog;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;
import com.pelronex.gdt.util.ToastUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OnLineDialog extends BaseDialog{
	private Context ctx;
	private BusiBean bean;
	/**
	 * Read once at construction from the userInfo preferences, and an empty string if no user id
	 * was stored.
	 */
	private String uuid;
	private EditText phoneText;
	private Handler handler;
	public OnLineDialog(Context context,BusiBean bean,Handler handler) {
		super(context);
		ctx = context;
		this.bean = bean;
		this.handler = handler;
		setTitle(R.string.online_transact);
		setContentView(R.layout.busi_phone_dialog);
		setBtn1Visible(true);
		setBtn2Visible(true);
		setAutoDismiss1(false);
		setBtn1Text(R.string.busi_dialog_ok);
		setBtn2Text(R.string.base_dialog_cancel);
		SharedPreferences pref = ctx.getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		uuid = pref.getString("userIdParam", "");
		phoneText  = (EditText) findViewById(R.id.busi_edit_phone);
		setBtn1ClickListener(sendListener);
	}
	private View.OnClickListener sendListener = new  View.OnClickListener() {
	
		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
			// toggleSoftInput flips the keyboard's visibility rather than forcing it hidden.
			imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
			String phoneValue = phoneText.getText().toString();
			// Only the exact empty string is rejected; input made only of spaces is sent as it is.
			if("".equals(phoneValue)){
				ToastUtil.showToast(ctx, R.string.per_phone_null);
			}else{
				sendUrlToServer(phoneValue);
				// Auto-dismiss is turned on only after a non-empty number is sent, so empty input
				// leaves the dialog open for another try.
				setAutoDismiss1(true);
			}
		}
	};

	protected void sendUrlToServer(final String phoneValue) {
		// The network check runs on the calling thread; with no connection nothing is queued and
		// the caller's Handler gets no message.
		if(NetworkUtil.isConnectionAvailable(ctx)){
			// The params are built before the thread starts and are only read inside it.
			final Map<String,String> params = new HashMap<String,String>();
			params.put("uid", uuid);
			params.put("bid", bean.getId());
			params.put("bname", bean.getBizname());
			params.put("tel", phoneValue);
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				
				@Override
				public void run() {
					String url = Config.SERVER_URL + "/submitbizonline/";
					try {
						String resultData = HttpUtil.postHttpClient(StringUtil.joinStringBuffer(url, params), null, null);
						JSONObject jr = new JSONObject(resultData);
		        // Only the info field is read; a missing field or a reply that is not JSON throws
		        // and takes the catch path.
		        String infoMessage = jr.get("info").toString();
		        Log.d("infoMessage", infoMessage);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("infoMessage",infoMessage);
            message.setData(bundle);
            handler.sendMessage(message);
					} catch (Exception e) {
		        e.printStackTrace();
            // The failure path still posts a message, so the caller hears back whether the submit
            // worked or not.
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putString("infoMessage", ctx.getString(R.string.network_check_fail));
            message.setData(bundle);
            handler.sendMessage(message);
	        }
						
				}
			});
		}else{
			ToastUtil.showToast(ctx, R.string.network_check_fail);	
		}
	}
}
