/*
 * Asks the server whether a newer app version exists and, if it does, shows WelCheckDialog.
 * checkVersions stores the context and callback handler in fields, sends the request on a pooled
 * thread, and passes the raw reply to dataHandler, which reads those fields when it builds the
 * dialog.
 */
package com.pelronex.gdt;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.pelronex.gdt.common.Config;
import com.pelronex.gdt.common.ThreadPoolFactory;
import com.pelronex.gdt.util.HttpUtil;
import com.pelronex.gdt.util.NetworkUtil;
import com.pelronex.gdt.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class WelCheckVers {

	private WelCheckDialog dialog;
	private Context context;
	private Handler callbackHandler;
	private static WelCheckVers welCheckVers = null;

	private WelCheckVers() {

	}

	/**
	 * Lazily creates the single shared instance on the first call.
	 */
	public static WelCheckVers getIntance() {
		if (welCheckVers == null)
			welCheckVers = new WelCheckVers();
		return welCheckVers;
	}

	public void checkVersions(final Context ctx, Handler callHandler) {
		// Without a connection nothing is sent, and the stored context and handler keep their
		// previous values.
		if (NetworkUtil.isConnectionAvailable(ctx)) {
			this.context = ctx;
			this.callbackHandler = callHandler;
			ThreadPoolFactory.getInstance().execute(new Runnable() {
				public void run() {
					Map<String, String> params = new HashMap<String, String>();
					params.put("apptype", "1");
					params.put("version", StringUtil.getVersionName(ctx));
					String url = Config.SERVER_URL + "/getappversion/";
					String url_params = StringUtil.joinStringBuffer(url, params);
					String data = HttpUtil.postHttpClient(url_params, null, null);
					Message msg = new Message();
					Bundle bl = new Bundle();
					bl.putString("JSONStringMessage", data);
					msg.setData(bl);
					dataHandler.sendMessage(msg);
				}
			});
		}
	}

	/**
	 * A Handler built with no arguments binds to the Looper of the thread that constructs this
	 * object, so the dialog is built on that thread rather than on the pool thread.
	 */
	private Handler dataHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			try {
				Bundle b = msg.getData();
				String JSONString = b.getString("JSONStringMessage");
				JSONObject obj = new JSONObject(JSONString);
				// Only status "1" shows the dialog; bad JSON or a missing key throws and is caught
				// below, so no dialog appears.
				if (obj.get("status").toString().equals("1")) {
					String downurl = obj.getString("downurl").toString();// 下载地址
					String updateintroduce = obj.getString("updateintroduce").toString();
					dialog = new WelCheckDialog(context, updateintroduce, downurl, callbackHandler);
					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};

}
